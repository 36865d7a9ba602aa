/*
 * Builds DashboardViewModel instances for Dagger. The three providers are stored when create()
 * runs. Each get() then pulls an auth, profile and match repository from them and passes the three
 * to the view model constructor through newInstance.
 */
package com.alvitor.app.ui.dashboard;

import com.alvitor.app.data.auth.AuthRepository;
import com.alvitor.app.data.matches.MatchRepository;
import com.alvitor.app.data.profile.ProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<MatchRepository> matchRepositoryProvider;

  private DashboardViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<MatchRepository> matchRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.matchRepositoryProvider = matchRepositoryProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Each call reads the providers in constructor argument order and always builds a new view
    // model. Whether repositories are shared between view models depends on how those providers
    // are scoped, not on this class.
    return newInstance(authRepositoryProvider.get(), profileRepositoryProvider.get(), matchRepositoryProvider.get());
  }

  public static DashboardViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<MatchRepository> matchRepositoryProvider) {
    return new DashboardViewModel_Factory(authRepositoryProvider, profileRepositoryProvider, matchRepositoryProvider);
  }

  /**
   * Builds the view model directly, without providers, for callers that already hold all three
   * repositories.
   */
  public static DashboardViewModel newInstance(AuthRepository authRepository,
      ProfileRepository profileRepository, MatchRepository matchRepository) {
    return new DashboardViewModel(authRepository, profileRepository, matchRepository);
  }
}
