/*
 * Builds RecoverPasswordViewModel from a single AuthRepository provider. create() stores the
 * provider, and get() resolves it and constructs a new view model through newInstance().
 */
package com.alvitor.app.ui.auth;

import com.alvitor.app.data.auth.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecoverPasswordViewModel_Factory implements Factory<RecoverPasswordViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private RecoverPasswordViewModel_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public RecoverPasswordViewModel get() {
    // A new view model is returned on every call. The repository instance depends on how the
    // AuthRepository provider is scoped.
    return newInstance(authRepositoryProvider.get());
  }

  public static RecoverPasswordViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new RecoverPasswordViewModel_Factory(authRepositoryProvider);
  }

  public static RecoverPasswordViewModel newInstance(AuthRepository authRepository) {
    return new RecoverPasswordViewModel(authRepository);
  }
}
