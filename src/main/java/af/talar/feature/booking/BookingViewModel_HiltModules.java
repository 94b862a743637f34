/*
 * Registers BookingViewModel with Hilt under one class key used twice: KeyModule lists it in the
 * key set of known view models, and BindsModule maps the same key to the view model exposed as a
 * ViewModel.
 */
package af.talar.feature.booking;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BookingViewModel_HiltModules {
  private BookingViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BookingViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key matters here; true just marks presence.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BookingViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BookingViewModel vm);
  }
}
