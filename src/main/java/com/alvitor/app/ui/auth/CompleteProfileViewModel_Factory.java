/*
 * Builds CompleteProfileViewModel from three dependencies: an AuthRepository, a ProfileRepository
 * and a MobileApi, each behind its own provider. create() captures the providers without resolving
 * them. get() resolves all three and passes them to newInstance(), which calls the constructor.
 * The static newInstance() also lets a caller that already holds the three dependencies build the
 * view model without providers.
 */
package com.alvitor.app.ui.auth;

import com.alvitor.app.data.auth.AuthRepository;
import com.alvitor.app.data.profile.ProfileRepository;
import com.alvitor.app.data.remote.MobileApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CompleteProfileViewModel_Factory implements Factory<CompleteProfileViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<MobileApi> mobileApiProvider;

  private CompleteProfileViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<MobileApi> mobileApiProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.mobileApiProvider = mobileApiProvider;
  }

  @Override
  public CompleteProfileViewModel get() {
    // The providers are resolved on every call, so each get() returns a new view model. The
    // argument order here must follow the constructor's parameter order.
    return newInstance(authRepositoryProvider.get(), profileRepositoryProvider.get(), mobileApiProvider.get());
  }

  public static CompleteProfileViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<MobileApi> mobileApiProvider) {
    return new CompleteProfileViewModel_Factory(authRepositoryProvider, profileRepositoryProvider, mobileApiProvider);
  }

  public static CompleteProfileViewModel newInstance(AuthRepository authRepository,
      ProfileRepository profileRepository, MobileApi mobileApi) {
    return new CompleteProfileViewModel(authRepository, profileRepository, mobileApi);
  }
}
