/*
 * Builds ContractViewModel instances from five providers: a SavedStateHandle and four contract use
 * cases. The providers are only stored at construction. get resolves each one and hands the
 * results to newInstance, which calls the view model's constructor.
 */
package af.talar.feature.booking;

import af.talar.domain.usecase.GetContractUseCase;
import af.talar.domain.usecase.ObserveContractOtpUseCase;
import af.talar.domain.usecase.RequestContractOtpUseCase;
import af.talar.domain.usecase.SignContractUseCase;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContractViewModel_Factory implements Factory<ContractViewModel> {
  /**
   * Holding providers means every get call asks each one again for its value.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetContractUseCase> getContractProvider;

  private final Provider<RequestContractOtpUseCase> requestOtpProvider;

  private final Provider<SignContractUseCase> signContractProvider;

  private final Provider<ObserveContractOtpUseCase> observeOtpProvider;

  /**
   * Only stores the providers; no dependency is built yet.
   */
  public ContractViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetContractUseCase> getContractProvider,
      Provider<RequestContractOtpUseCase> requestOtpProvider,
      Provider<SignContractUseCase> signContractProvider,
      Provider<ObserveContractOtpUseCase> observeOtpProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getContractProvider = getContractProvider;
    this.requestOtpProvider = requestOtpProvider;
    this.signContractProvider = signContractProvider;
    this.observeOtpProvider = observeOtpProvider;
  }

  /**
   * Returns a new ContractViewModel per call. Arguments are resolved left to right, so a failing
   * provider stops the later ones from being asked.
   */
  @Override
  public ContractViewModel get() {
    return newInstance(savedStateHandleProvider.get(), getContractProvider.get(), requestOtpProvider.get(), signContractProvider.get(), observeOtpProvider.get());
  }

  /**
   * Same as the constructor, giving a fresh factory per call.
   */
  public static ContractViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetContractUseCase> getContractProvider,
      Provider<RequestContractOtpUseCase> requestOtpProvider,
      Provider<SignContractUseCase> signContractProvider,
      Provider<ObserveContractOtpUseCase> observeOtpProvider) {
    return new ContractViewModel_Factory(savedStateHandleProvider, getContractProvider, requestOtpProvider, signContractProvider, observeOtpProvider);
  }

  /**
   * Direct construction from concrete values. get routes through this method, so both paths build
   * the view model the same way.
   */
  public static ContractViewModel newInstance(SavedStateHandle savedStateHandle,
      GetContractUseCase getContract, RequestContractOtpUseCase requestOtp,
      SignContractUseCase signContract, ObserveContractOtpUseCase observeOtp) {
    return new ContractViewModel(savedStateHandle, getContract, requestOtp, signContract, observeOtp);
  }
}
