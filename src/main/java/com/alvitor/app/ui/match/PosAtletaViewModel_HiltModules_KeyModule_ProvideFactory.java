/*
 * Wraps KeyModule's constant flag as a Dagger Factory. create() always hands back one shared
 * instance, and get() boxes the result of provide().
 */
package com.alvitor.app.ui.match;

import dagger.internal.Factory;

public final class PosAtletaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PosAtletaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PosAtletaViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Java initializes the holder on first access, so the shared instance is built lazily and only
   * once.
   */
  private static final class InstanceHolder {
    static final PosAtletaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PosAtletaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
