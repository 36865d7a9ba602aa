/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. create() returns one shared instance, and
 * get() boxes the constant true.
 */
package com.alvitor.app.ui.auth;

import dagger.internal.Factory;

public final class CompleteProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CompleteProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CompleteProfileViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built when this nested class is first loaded, which happens on the
   * first create() call.
   */
  private static final class InstanceHolder {
    static final CompleteProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CompleteProfileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
