/*
 * Builds HallDetailViewModel instances from three providers: saved state, hall detail lookup and
 * availability lookup. The constructor and create() just store the providers. get() resolves all
 * three in parameter order and passes them to newInstance, which calls the constructor. Nothing is
 * cached, so every get() returns a new view model.
 */
package af.talar.feature.halls;

import af.talar.domain.usecase.GetAvailabilityUseCase;
import af.talar.domain.usecase.GetHallDetailUseCase;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HallDetailViewModel_Factory implements Factory<HallDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetHallDetailUseCase> getHallDetailProvider;

  private final Provider<GetAvailabilityUseCase> getAvailabilityProvider;

  /**
   * Keeps the providers without calling them. Resolution is deferred to get(), so a broken binding
   * fails there and not during construction.
   */
  public HallDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetHallDetailUseCase> getHallDetailProvider,
      Provider<GetAvailabilityUseCase> getAvailabilityProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getHallDetailProvider = getHallDetailProvider;
    this.getAvailabilityProvider = getAvailabilityProvider;
  }

  @Override
  public HallDetailViewModel get() {
    // Each provider is queried once per call, in order: saved state, hall detail, availability. If
    // one throws, the later ones are not called and no view model is returned.
    return newInstance(savedStateHandleProvider.get(), getHallDetailProvider.get(), getAvailabilityProvider.get());
  }

  /**
   * Static twin of the constructor with the same argument order.
   */
  public static HallDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetHallDetailUseCase> getHallDetailProvider,
      Provider<GetAvailabilityUseCase> getAvailabilityProvider) {
    return new HallDetailViewModel_Factory(savedStateHandleProvider, getHallDetailProvider, getAvailabilityProvider);
  }

  /**
   * Builds the view model from already-resolved objects. get() delegates here once the providers
   * have been queried.
   */
  public static HallDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      GetHallDetailUseCase getHallDetail, GetAvailabilityUseCase getAvailability) {
    return new HallDetailViewModel(savedStateHandle, getHallDetail, getAvailability);
  }
}
