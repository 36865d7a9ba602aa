/*
 * Builds SettingsRepository objects from a SupabaseClient provider, deferring the client lookup
 * until get() is called.
 */
package com.alvitor.app.data.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.SupabaseClient;

public final class SettingsRepository_Factory implements Factory<SettingsRepository> {
  private final Provider<SupabaseClient> supabaseClientProvider;

  private SettingsRepository_Factory(Provider<SupabaseClient> supabaseClientProvider) {
    this.supabaseClientProvider = supabaseClientProvider;
  }

  @Override
  public SettingsRepository get() {
    // Each call constructs a new SettingsRepository. AdsRepository_Factory consumes this type
    // through its own provider, so a new instance reaches it only if that provider calls here
    // again.
    return newInstance(supabaseClientProvider.get());
  }

  public static SettingsRepository_Factory create(
      Provider<SupabaseClient> supabaseClientProvider) {
    return new SettingsRepository_Factory(supabaseClientProvider);
  }

  public static SettingsRepository newInstance(SupabaseClient supabaseClient) {
    return new SettingsRepository(supabaseClient);
  }
}
