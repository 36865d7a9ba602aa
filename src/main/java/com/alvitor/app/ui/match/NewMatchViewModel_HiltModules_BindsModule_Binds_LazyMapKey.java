/*
 * Holds the NewMatchViewModel class name string keying BindsModule's lazy map entry.
 */
package com.alvitor.app.ui.match;

public final class NewMatchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static NewMatchViewModel keepFieldType;

  public static String lazyClassKeyName = "com.alvitor.app.ui.match.NewMatchViewModel";
}
