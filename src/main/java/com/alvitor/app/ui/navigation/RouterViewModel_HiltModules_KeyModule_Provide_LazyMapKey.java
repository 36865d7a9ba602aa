/*
 * Spells KeyModule's class key as a string and keeps a field of that type.
 */
package com.alvitor.app.ui.navigation;

public final class RouterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RouterViewModel keepFieldType;

  public static String lazyClassKeyName = "com.alvitor.app.ui.navigation.RouterViewModel";
}
