/*
 * Registers AuthViewModel with Hilt's ViewModel machinery through two Dagger modules, both keyed
 * on the AuthViewModel class. BindsModule puts the view model binding into the ViewModel map,
 * while KeyModule adds the same class key to the key set so Hilt can tell that the view model is
 * injectable.
 */
package af.talar.feature.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AuthViewModel_HiltModules {
  /**
   * Private so the holder class cannot be instantiated; it only groups the two nested modules.
   */
  private AuthViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AuthViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AuthViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AuthViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence in the set matters, so the value is a constant true marker.
      return true;
    }
  }
}
