/*
 * Builds ChatViewModel instances for Dagger. Three providers are stored at creation. Each get()
 * pulls a SavedStateHandle, a chat repository and a settings repository from them and hands the
 * three to newInstance, which calls the constructor.
 */
package com.alvitor.app.ui.match;

import androidx.lifecycle.SavedStateHandle;

import com.alvitor.app.data.matches.ChatRepository;
import com.alvitor.app.data.settings.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private ChatViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public ChatViewModel get() {
    // Providers are read in constructor argument order on every call, and a new view model is
    // built each time. Whether a repository instance is shared depends on that provider's scoping.
    return newInstance(savedStateHandleProvider.get(), chatRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new ChatViewModel_Factory(savedStateHandleProvider, chatRepositoryProvider, settingsRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold all three dependencies.
   */
  public static ChatViewModel newInstance(SavedStateHandle savedStateHandle,
      ChatRepository chatRepository, SettingsRepository settingsRepository) {
    return new ChatViewModel(savedStateHandle, chatRepository, settingsRepository);
  }
}
