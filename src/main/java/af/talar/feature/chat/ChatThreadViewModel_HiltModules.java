/*
 * Registers ChatThreadViewModel with Hilt's view-model lookup in two halves. BindsModule maps the
 * instance under its class key, and KeyModule adds a true marker to the key set under the same
 * key. Hilt needs both entries to recognise and build the view model.
 */
package af.talar.feature.chat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatThreadViewModel_HiltModules {
  private ChatThreadViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding with no body. Dagger supplies the ChatThreadViewModel and files it as a
     * ViewModel under this class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChatThreadViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChatThreadViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only marks membership. The class key on the annotation is what the key set
     * records.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChatThreadViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
