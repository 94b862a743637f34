/*
 * Adds ContractViewModel to Hilt's view model maps under its class key twice: KeyModule puts the
 * key into the set of known view models, and BindsModule maps that key to the instance typed as
 * ViewModel.
 */
package af.talar.feature.booking;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ContractViewModel_HiltModules {
  private ContractViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ContractViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean carries no meaning; the key alone is what gets registered.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ContractViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ContractViewModel vm);
  }
}
