/*
 * Holds the DocumentoViewModel class name string keying BindsModule's lazy map entry.
 */
package com.alvitor.app.ui.match;

public final class DocumentoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DocumentoViewModel keepFieldType;

  public static String lazyClassKeyName = "com.alvitor.app.ui.match.DocumentoViewModel";
}
