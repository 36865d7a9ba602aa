package com.alvitor.app.ui.auth;

import dagger.internal.Factory;

/**
 * Wraps KeyModule.provide() as a Factory<Boolean>. create() always returns the same holder-built
 * instance, and get() returns true boxed.
 */
public final class RecoverPasswordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecoverPasswordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecoverPasswordViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created when this holder class is first loaded, on the first create() call.
   */
  private static final class InstanceHolder {
    static final RecoverPasswordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecoverPasswordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
