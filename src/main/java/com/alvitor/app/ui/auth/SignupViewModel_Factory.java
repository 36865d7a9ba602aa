/*
 * Builds SignupViewModel from an AuthRepository and a MobileApi, each behind its own provider.
 * create() stores the providers without resolving them. get() resolves both and passes them to
 * newInstance(), which calls the constructor and returns a new view model each time.
 */
package com.alvitor.app.ui.auth;

import com.alvitor.app.data.auth.AuthRepository;
import com.alvitor.app.data.remote.MobileApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SignupViewModel_Factory implements Factory<SignupViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<MobileApi> mobileApiProvider;

  private SignupViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<MobileApi> mobileApiProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.mobileApiProvider = mobileApiProvider;
  }

  @Override
  public SignupViewModel get() {
    // The repository goes first and the API second; this order must follow the constructor's
    // parameters.
    return newInstance(authRepositoryProvider.get(), mobileApiProvider.get());
  }

  public static SignupViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<MobileApi> mobileApiProvider) {
    return new SignupViewModel_Factory(authRepositoryProvider, mobileApiProvider);
  }

  public static SignupViewModel newInstance(AuthRepository authRepository, MobileApi mobileApi) {
    return new SignupViewModel(authRepository, mobileApi);
  }
}
