/*
 * Wraps KeyModule.provide as a Factory of Boolean; get and the static provide both return its
 * constant true.
 */
package com.alvitor.app.ui.match;

import dagger.internal.Factory;

public final class PreJogoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns one shared instance, which the holder class builds only when create is first called.
   */
  public static PreJogoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PreJogoViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PreJogoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PreJogoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
