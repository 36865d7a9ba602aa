/*
 * Registers RecoverPasswordViewModel in two Dagger map multibindings under its class key.
 * BindsModule maps the key to the instance as a ViewModel, while KeyModule maps it to the constant
 * true.
 */
package com.alvitor.app.ui.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecoverPasswordViewModel_HiltModules {
  /**
   * Private constructor: this class only groups the two nested modules.
   */
  private RecoverPasswordViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecoverPasswordViewModel.class)
    public abstract ViewModel binds(RecoverPasswordViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecoverPasswordViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
