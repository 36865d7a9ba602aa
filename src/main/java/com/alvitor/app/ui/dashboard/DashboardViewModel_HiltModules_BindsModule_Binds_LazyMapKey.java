/*
 * Holds the DashboardViewModel class name string that keys BindsModule's lazy map entry.
 */
package com.alvitor.app.ui.dashboard;

public final class DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DashboardViewModel keepFieldType;

  public static String lazyClassKeyName = "com.alvitor.app.ui.dashboard.DashboardViewModel";
}
