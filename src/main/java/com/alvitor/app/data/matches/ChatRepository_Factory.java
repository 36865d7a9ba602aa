/*
 * Supplies ChatRepository objects built from a SupabaseClient and a MobileApi, each held behind
 * its own provider. create() captures both providers without resolving them, so no dependency is
 * looked up until get() runs. get() then resolves the client and the API and hands them to
 * newInstance(), which calls the constructor.
 */
package com.alvitor.app.data.matches;

import com.alvitor.app.data.remote.MobileApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.SupabaseClient;

public final class ChatRepository_Factory implements Factory<ChatRepository> {
  private final Provider<SupabaseClient> supabaseClientProvider;

  private final Provider<MobileApi> mobileApiProvider;

  private ChatRepository_Factory(Provider<SupabaseClient> supabaseClientProvider,
      Provider<MobileApi> mobileApiProvider) {
    this.supabaseClientProvider = supabaseClientProvider;
    this.mobileApiProvider = mobileApiProvider;
  }

  @Override
  public ChatRepository get() {
    // Client first, API second: this order must match the ChatRepository constructor's parameters.
    return newInstance(supabaseClientProvider.get(), mobileApiProvider.get());
  }

  public static ChatRepository_Factory create(Provider<SupabaseClient> supabaseClientProvider,
      Provider<MobileApi> mobileApiProvider) {
    return new ChatRepository_Factory(supabaseClientProvider, mobileApiProvider);
  }

  public static ChatRepository newInstance(SupabaseClient supabaseClient, MobileApi mobileApi) {
    return new ChatRepository(supabaseClient, mobileApi);
  }
}
