/*
 * Builds ProfileViewModel from the auth, profile and ads repositories and the MobileApi: create
 * stores one Provider per dependency, and get resolves all four and hands them to newInstance,
 * which calls the constructor.
 */
package com.alvitor.app.ui.profile;

import com.alvitor.app.data.ads.AdsRepository;
import com.alvitor.app.data.auth.AuthRepository;
import com.alvitor.app.data.profile.ProfileRepository;
import com.alvitor.app.data.remote.MobileApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<MobileApi> mobileApiProvider;

  private final Provider<AdsRepository> adsRepositoryProvider;

  /**
   * Being private, it lets instances come only through create; the four providers are kept
   * unchanged for later get calls.
   */
  private ProfileViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider, Provider<MobileApi> mobileApiProvider,
      Provider<AdsRepository> adsRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.mobileApiProvider = mobileApiProvider;
    this.adsRepositoryProvider = adsRepositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Every call resolves each provider again and returns a new ProfileViewModel; arguments follow
    // the constructor order of auth, profile, API and ads.
    return newInstance(authRepositoryProvider.get(), profileRepositoryProvider.get(), mobileApiProvider.get(), adsRepositoryProvider.get());
  }

  /**
   * Accepts providers rather than values, so nothing is resolved until get runs.
   */
  public static ProfileViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider, Provider<MobileApi> mobileApiProvider,
      Provider<AdsRepository> adsRepositoryProvider) {
    return new ProfileViewModel_Factory(authRepositoryProvider, profileRepositoryProvider, mobileApiProvider, adsRepositoryProvider);
  }

  /**
   * Constructs directly from resolved values, bypassing the providers.
   */
  public static ProfileViewModel newInstance(AuthRepository authRepository,
      ProfileRepository profileRepository, MobileApi mobileApi, AdsRepository adsRepository) {
    return new ProfileViewModel(authRepository, profileRepository, mobileApi, adsRepository);
  }
}
