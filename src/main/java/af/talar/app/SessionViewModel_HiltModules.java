/*
 * Registers SessionViewModel with Hilt in two parts: KeyModule adds its class to the key set of
 * Hilt view models, and BindsModule maps that same key to the instance Dagger builds, for the
 * ViewModel map; both are keyed with @LazyClassKey.
 */
package af.talar.app;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SessionViewModel_HiltModules {
  @dagger.Module
  public static final class KeyModule {
    @Provides
    @LazyClassKey(SessionViewModel.class)
    @IntoMap
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }

    private KeyModule() {
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    @Binds
    @LazyClassKey(SessionViewModel.class)
    @IntoMap
    @HiltViewModelMap
    public abstract ViewModel binds(SessionViewModel vm);

    private BindsModule() {
    }
  }

  private SessionViewModel_HiltModules() {
  }
}
