/*
 * Builds MatchDetailViewModel instances for Dagger. Four providers are stored when create() runs.
 * Each get() fetches a SavedStateHandle plus the match, profile and ads repositories and passes
 * them through newInstance to the view model constructor.
 */
package com.alvitor.app.ui.match;

import androidx.lifecycle.SavedStateHandle;

import com.alvitor.app.data.ads.AdsRepository;
import com.alvitor.app.data.matches.MatchRepository;
import com.alvitor.app.data.profile.ProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MatchDetailViewModel_Factory implements Factory<MatchDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<MatchRepository> matchRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<AdsRepository> adsRepositoryProvider;

  /**
   * Private, so instances come only from create(), which takes the providers in the same order the
   * constructor expects them.
   */
  private MatchDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AdsRepository> adsRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.matchRepositoryProvider = matchRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.adsRepositoryProvider = adsRepositoryProvider;
  }

  @Override
  public MatchDetailViewModel get() {
    // Every call reads all four providers in argument order and constructs a new view model.
    // Whether repositories are shared between view models is decided by each provider's scoping.
    return newInstance(savedStateHandleProvider.get(), matchRepositoryProvider.get(), profileRepositoryProvider.get(), adsRepositoryProvider.get());
  }

  public static MatchDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MatchRepository> matchRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AdsRepository> adsRepositoryProvider) {
    return new MatchDetailViewModel_Factory(savedStateHandleProvider, matchRepositoryProvider, profileRepositoryProvider, adsRepositoryProvider);
  }

  /**
   * Lets callers that already hold the four dependencies build the view model without going
   * through providers.
   */
  public static MatchDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      MatchRepository matchRepository, ProfileRepository profileRepository,
      AdsRepository adsRepository) {
    return new MatchDetailViewModel(savedStateHandle, matchRepository, profileRepository, adsRepository);
  }
}
