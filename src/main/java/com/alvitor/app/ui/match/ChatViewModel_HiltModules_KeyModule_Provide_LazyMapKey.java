/*
 * Holds the ChatViewModel class name string keying KeyModule's lazy map entry.
 */
package com.alvitor.app.ui.match;

public final class ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChatViewModel keepFieldType;

  public static String lazyClassKeyName = "com.alvitor.app.ui.match.ChatViewModel";
}
