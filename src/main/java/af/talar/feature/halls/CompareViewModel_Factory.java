/*
 * Builds CompareViewModel instances from a SavedStateHandle provider and a GetHallDetailUseCase
 * provider. get() resolves both, saved state first, and passes them to newInstance, which calls
 * the constructor. The constructor and create() only store the providers, so each get() returns a
 * new view model.
 */
package af.talar.feature.halls;

import af.talar.domain.usecase.GetHallDetailUseCase;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompareViewModel_Factory implements Factory<CompareViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetHallDetailUseCase> getHallDetailProvider;

  /**
   * Stores the providers without calling them. Dependencies are resolved lazily, inside get().
   */
  public CompareViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetHallDetailUseCase> getHallDetailProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getHallDetailProvider = getHallDetailProvider;
  }

  @Override
  public CompareViewModel get() {
    // Asks each provider once per call, saved state first. A throw from the first provider stops
    // the second from being called.
    return newInstance(savedStateHandleProvider.get(), getHallDetailProvider.get());
  }

  public static CompareViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetHallDetailUseCase> getHallDetailProvider) {
    return new CompareViewModel_Factory(savedStateHandleProvider, getHallDetailProvider);
  }

  /**
   * Builds the view model from already-resolved objects. get() funnels through here.
   */
  public static CompareViewModel newInstance(SavedStateHandle savedStateHandle,
      GetHallDetailUseCase getHallDetail) {
    return new CompareViewModel(savedStateHandle, getHallDetail);
  }
}
