/*
 * Holds the MatchDetailViewModel class name string that keys BindsModule's lazy map entry.
 */
package com.alvitor.app.ui.match;

public final class MatchDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MatchDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.alvitor.app.ui.match.MatchDetailViewModel";
}
