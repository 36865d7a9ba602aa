/*
 * Registers PreJogoViewModel in two class-keyed Dagger maps: BindsModule adds it as a ViewModel,
 * and KeyModule adds true under the same class.
 */
package com.alvitor.app.ui.match;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PreJogoViewModel_HiltModules {
  private PreJogoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PreJogoViewModel.class)
    public abstract ViewModel binds(PreJogoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so the entry only marks the class as present in this map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PreJogoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
