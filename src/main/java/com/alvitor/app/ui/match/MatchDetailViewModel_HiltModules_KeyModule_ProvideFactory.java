/*
 * Wraps KeyModule's constant flag as a Dagger Factory. create() always returns the same shared
 * instance, and get() boxes the result of provide().
 */
package com.alvitor.app.ui.match;

import dagger.internal.Factory;

public final class MatchDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MatchDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MatchDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Java initializes this holder on first access, so the single instance is built lazily and only
   * once.
   */
  private static final class InstanceHolder {
    static final MatchDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MatchDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
