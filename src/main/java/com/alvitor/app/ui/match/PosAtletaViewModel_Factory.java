/*
 * Builds PosAtletaViewModel instances for Dagger from two stored providers. Every get() fetches a
 * SavedStateHandle and a match repository and passes them through newInstance to the constructor.
 */
package com.alvitor.app.ui.match;

import androidx.lifecycle.SavedStateHandle;

import com.alvitor.app.data.matches.MatchRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PosAtletaViewModel_Factory implements Factory<PosAtletaViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<MatchRepository> matchRepositoryProvider;

  private PosAtletaViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MatchRepository> matchRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.matchRepositoryProvider = matchRepositoryProvider;
  }

  @Override
  public PosAtletaViewModel get() {
    // Both providers are asked again on each call, so each result is a new view model. Whether the
    // repository is shared depends on its provider's scoping.
    return newInstance(savedStateHandleProvider.get(), matchRepositoryProvider.get());
  }

  public static PosAtletaViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MatchRepository> matchRepositoryProvider) {
    return new PosAtletaViewModel_Factory(savedStateHandleProvider, matchRepositoryProvider);
  }

  /**
   * Builds the view model directly when both dependencies are already at hand.
   */
  public static PosAtletaViewModel newInstance(SavedStateHandle savedStateHandle,
      MatchRepository matchRepository) {
    return new PosAtletaViewModel(savedStateHandle, matchRepository);
  }
}
