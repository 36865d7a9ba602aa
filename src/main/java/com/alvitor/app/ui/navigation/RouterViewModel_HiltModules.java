package com.alvitor.app.ui.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers RouterViewModel in two class-keyed Dagger maps: BindsModule contributes the view model
 * as a ViewModel, and KeyModule contributes true under that class.
 */
public final class RouterViewModel_HiltModules {
  private RouterViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RouterViewModel.class)
    public abstract ViewModel binds(RouterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value never varies, so this entry only records that the class has a map key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(RouterViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
