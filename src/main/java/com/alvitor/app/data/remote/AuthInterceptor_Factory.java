/*
 * Supplies AuthInterceptor instances built around a SupabaseClient. The provider handed to
 * create() is stored and only resolved when get() runs.
 */
package com.alvitor.app.data.remote;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.SupabaseClient;

public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<SupabaseClient> supabaseClientProvider;

  private AuthInterceptor_Factory(Provider<SupabaseClient> supabaseClientProvider) {
    this.supabaseClientProvider = supabaseClientProvider;
  }

  @Override
  public AuthInterceptor get() {
    return newInstance(supabaseClientProvider.get());
  }

  public static AuthInterceptor_Factory create(Provider<SupabaseClient> supabaseClientProvider) {
    return new AuthInterceptor_Factory(supabaseClientProvider);
  }

  /**
   * Builds the interceptor directly from a client the caller already has, bypassing the provider.
   */
  public static AuthInterceptor newInstance(SupabaseClient supabaseClient) {
    return new AuthInterceptor(supabaseClient);
  }
}
