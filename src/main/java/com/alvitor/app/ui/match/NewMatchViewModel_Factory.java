/*
 * Builds NewMatchViewModel instances for Dagger from two stored providers. Each get() pulls an
 * auth repository and a match repository and hands them through newInstance to the constructor.
 */
package com.alvitor.app.ui.match;

import com.alvitor.app.data.auth.AuthRepository;
import com.alvitor.app.data.matches.MatchRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewMatchViewModel_Factory implements Factory<NewMatchViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<MatchRepository> matchRepositoryProvider;

  private NewMatchViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<MatchRepository> matchRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.matchRepositoryProvider = matchRepositoryProvider;
  }

  @Override
  public NewMatchViewModel get() {
    // The providers are read again on every call, so each result is a new view model. Repository
    // sharing is decided by the providers' scoping.
    return newInstance(authRepositoryProvider.get(), matchRepositoryProvider.get());
  }

  public static NewMatchViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<MatchRepository> matchRepositoryProvider) {
    return new NewMatchViewModel_Factory(authRepositoryProvider, matchRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold both repositories.
   */
  public static NewMatchViewModel newInstance(AuthRepository authRepository,
      MatchRepository matchRepository) {
    return new NewMatchViewModel(authRepository, matchRepository);
  }
}
