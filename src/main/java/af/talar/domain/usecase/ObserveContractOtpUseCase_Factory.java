/*
 * Creates ObserveContractOtpUseCase by resolving a ContractRepository from contractsProvider on
 * each get() and passing it to the constructor through newInstance; the factory keeps only that
 * provider.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.ContractRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ObserveContractOtpUseCase_Factory implements Factory<ObserveContractOtpUseCase> {
  private final Provider<ContractRepository> contractsProvider;

  public ObserveContractOtpUseCase_Factory(Provider<ContractRepository> contractsProvider) {
    this.contractsProvider = contractsProvider;
  }

  @Override
  public ObserveContractOtpUseCase get() {
    return newInstance(contractsProvider.get());
  }

  public static ObserveContractOtpUseCase_Factory create(
      Provider<ContractRepository> contractsProvider) {
    return new ObserveContractOtpUseCase_Factory(contractsProvider);
  }

  /**
   * Shares its ContractRepository parameter type with the contract-fetching factory, so both can
   * draw on one binding.
   */
  public static ObserveContractOtpUseCase newInstance(ContractRepository contracts) {
    return new ObserveContractOtpUseCase(contracts);
  }
}
