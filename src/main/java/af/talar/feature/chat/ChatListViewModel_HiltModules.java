/*
 * Registers ChatListViewModel with Hilt's view-model lookup. BindsModule places the instance in a
 * ViewModel map, and KeyModule places a true flag in the key set. Both use ChatListViewModel.class
 * as the key, and the two entries must agree for lookup to find the view model.
 */
package af.talar.feature.chat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatListViewModel_HiltModules {
  private ChatListViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model as a ViewModel without a body. Dagger supplies the
     * ChatListViewModel and exposes it under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChatListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChatListViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned value only marks presence. The key carried by the annotation is what Hilt
     * reads.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChatListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
