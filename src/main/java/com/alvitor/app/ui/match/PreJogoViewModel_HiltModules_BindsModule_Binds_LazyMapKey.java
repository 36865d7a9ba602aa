/*
 * Spells BindsModule's class key as a string and keeps a field of that type.
 */
package com.alvitor.app.ui.match;

public final class PreJogoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PreJogoViewModel keepFieldType;

  public static String lazyClassKeyName = "com.alvitor.app.ui.match.PreJogoViewModel";
}
