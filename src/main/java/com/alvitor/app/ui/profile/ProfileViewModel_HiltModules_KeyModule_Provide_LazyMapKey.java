/*
 * Spells KeyModule's class key as a string and keeps a field of that type.
 */
package com.alvitor.app.ui.profile;

public final class ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "com.alvitor.app.ui.profile.ProfileViewModel";
}
