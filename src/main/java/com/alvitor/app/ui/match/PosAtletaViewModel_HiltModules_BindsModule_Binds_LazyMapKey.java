/*
 * Holds the PosAtletaViewModel class name string keying BindsModule's lazy map entry.
 */
package com.alvitor.app.ui.match;

public final class PosAtletaViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PosAtletaViewModel keepFieldType;

  public static String lazyClassKeyName = "com.alvitor.app.ui.match.PosAtletaViewModel";
}
