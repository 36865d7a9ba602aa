/*
 * Registers NewMatchViewModel in two class-keyed Dagger maps. KeyModule contributes a constant
 * true flag under the class key, while BindsModule maps that key to the instance, exposed as
 * ViewModel.
 */
package com.alvitor.app.ui.match;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NewMatchViewModel_HiltModules {
  private NewMatchViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true, so the entry only marks that the class key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(NewMatchViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NewMatchViewModel.class)
    public abstract ViewModel binds(NewMatchViewModel vm);
  }
}
