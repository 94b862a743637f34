/*
 * Registers HallDetailViewModel with Hilt's view-model lookup in two parts. BindsModule maps the
 * instance under its class key, and KeyModule records a true marker for that key in the key set.
 * Both annotations carry the same class key, which is how the two are paired.
 */
package af.talar.feature.halls;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HallDetailViewModel_HiltModules {
  private HallDetailViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding: Dagger supplies the HallDetailViewModel itself and exposes it as a
     * ViewModel under this key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(HallDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(HallDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true only signals membership. The class key is the meaningful part.
     */
    @Provides
    @IntoMap
    @LazyClassKey(HallDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
