package com.alvitor.app.ui.auth;

/**
 * Holds the fully qualified class name used as the KeyModule entry's lazy map key.
 */
public final class CompleteProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CompleteProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "com.alvitor.app.ui.auth.CompleteProfileViewModel";
}
