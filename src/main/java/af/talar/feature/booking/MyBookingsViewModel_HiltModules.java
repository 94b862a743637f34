/*
 * Registers MyBookingsViewModel with Hilt using one class key in two maps: KeyModule places the
 * key in the set of known view models, and BindsModule maps the same key to the view model
 * instance as a ViewModel.
 */
package af.talar.feature.booking;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MyBookingsViewModel_HiltModules {
  private MyBookingsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MyBookingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a fixed marker; presence of the key is what counts.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MyBookingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MyBookingsViewModel vm);
  }
}
