/*
 * Creates MatchRepository objects from a SupabaseClient provider. create() stores the provider,
 * and each get() call resolves it and builds a new repository through newInstance().
 */
package com.alvitor.app.data.matches;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.SupabaseClient;

public final class MatchRepository_Factory implements Factory<MatchRepository> {
  private final Provider<SupabaseClient> supabaseClientProvider;

  private MatchRepository_Factory(Provider<SupabaseClient> supabaseClientProvider) {
    this.supabaseClientProvider = supabaseClientProvider;
  }

  @Override
  public MatchRepository get() {
    return newInstance(supabaseClientProvider.get());
  }

  public static MatchRepository_Factory create(
      Provider<SupabaseClient> supabaseClientProvider) {
    return new MatchRepository_Factory(supabaseClientProvider);
  }

  /**
   * Static path that skips the provider, for callers that already hold a SupabaseClient.
   */
  public static MatchRepository newInstance(SupabaseClient supabaseClient) {
    return new MatchRepository(supabaseClient);
  }
}
