/*
 * Builds AdsRepository instances for Dagger. create() only stores the SettingsRepository provider,
 * and each get() resolves that provider and passes the result to newInstance(), which calls the
 * constructor.
 */
package com.alvitor.app.data.ads;

import com.alvitor.app.data.settings.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdsRepository_Factory implements Factory<AdsRepository> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private AdsRepository_Factory(Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public AdsRepository get() {
    // Every call constructs a new AdsRepository; whether the SettingsRepository is shared depends
    // on the provider's binding.
    return newInstance(settingsRepositoryProvider.get());
  }

  public static AdsRepository_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new AdsRepository_Factory(settingsRepositoryProvider);
  }

  public static AdsRepository newInstance(SettingsRepository settingsRepository) {
    return new AdsRepository(settingsRepository);
  }
}
