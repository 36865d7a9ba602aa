/*
 * Builds RouterViewModel from an AuthRepository and a ProfileRepository: create stores a Provider
 * for each, and get pulls both and passes them to newInstance, which calls the constructor.
 */
package com.alvitor.app.ui.navigation;

import com.alvitor.app.data.auth.AuthRepository;
import com.alvitor.app.data.profile.ProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RouterViewModel_Factory implements Factory<RouterViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private RouterViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public RouterViewModel get() {
    // Each call asks both providers afresh and builds a new view model, passing the auth
    // repository first to match the constructor order.
    return newInstance(authRepositoryProvider.get(), profileRepositoryProvider.get());
  }

  public static RouterViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new RouterViewModel_Factory(authRepositoryProvider, profileRepositoryProvider);
  }

  /**
   * Needs no providers, so it works with dependencies that were already resolved elsewhere.
   */
  public static RouterViewModel newInstance(AuthRepository authRepository,
      ProfileRepository profileRepository) {
    return new RouterViewModel(authRepository, profileRepository);
  }
}
