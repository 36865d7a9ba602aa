/*
 * Exposes NetworkModule's provideMobileApi method as a factory. get() resolves a Retrofit instance
 * and passes it to the module's INSTANCE. The resulting MobileApi is the type that the
 * ChatRepository, CompleteProfileViewModel and SignupViewModel factories take through their
 * providers.
 */
package com.alvitor.app.di;

import com.alvitor.app.data.remote.MobileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideMobileApiFactory implements Factory<MobileApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideMobileApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MobileApi get() {
    return provideMobileApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideMobileApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideMobileApiFactory(retrofitProvider);
  }

  public static MobileApi provideMobileApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a null MobileApi fails
    // here instead of inside a consumer.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMobileApi(retrofit));
  }
}
