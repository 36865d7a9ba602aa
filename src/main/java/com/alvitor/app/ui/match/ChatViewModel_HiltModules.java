/*
 * Registers ChatViewModel in two Dagger maps keyed by class. KeyModule puts a constant true flag
 * under the class key, and BindsModule maps that same key to the instance, typed as ViewModel.
 */
package com.alvitor.app.ui.match;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatViewModel_HiltModules {
  private ChatViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value never varies, so only the presence of the class key carries meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChatViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChatViewModel.class)
    public abstract ViewModel binds(ChatViewModel vm);
  }
}
