package com.alvitor.app.ui.auth;

/**
 * Holds the fully qualified class name used as the BindsModule entry's lazy map key.
 */
public final class RecoverPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RecoverPasswordViewModel keepFieldType;

  public static String lazyClassKeyName = "com.alvitor.app.ui.auth.RecoverPasswordViewModel";
}
