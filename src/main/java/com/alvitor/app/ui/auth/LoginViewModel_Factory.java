/*
 * Builds LoginViewModel from an AuthRepository and a GoogleAuthHelper, each held behind a
 * provider. create() stores both providers. get() resolves them and passes them to newInstance(),
 * which calls the constructor, so each call yields a new view model.
 */
package com.alvitor.app.ui.auth;

import com.alvitor.app.data.auth.AuthRepository;
import com.alvitor.app.data.auth.GoogleAuthHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<GoogleAuthHelper> googleAuthHelperProvider;

  private LoginViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<GoogleAuthHelper> googleAuthHelperProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.googleAuthHelperProvider = googleAuthHelperProvider;
  }

  @Override
  public LoginViewModel get() {
    // The auth repository is resolved before the helper. The argument order must match the
    // LoginViewModel constructor.
    return newInstance(authRepositoryProvider.get(), googleAuthHelperProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<GoogleAuthHelper> googleAuthHelperProvider) {
    return new LoginViewModel_Factory(authRepositoryProvider, googleAuthHelperProvider);
  }

  public static LoginViewModel newInstance(AuthRepository authRepository,
      GoogleAuthHelper googleAuthHelper) {
    return new LoginViewModel(authRepository, googleAuthHelper);
  }
}
