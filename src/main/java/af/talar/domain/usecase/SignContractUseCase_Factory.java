/*
 * Produces SignContractUseCase objects for Dagger, pulling a ContractRepository from its Provider
 * each time an instance is demanded.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.ContractRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignContractUseCase_Factory implements Factory<SignContractUseCase> {
  private final Provider<ContractRepository> contractsProvider;

  public SignContractUseCase_Factory(Provider<ContractRepository> contractsProvider) {
    this.contractsProvider = contractsProvider;
  }

  @Override
  public SignContractUseCase get() {
    // Each call yields a distinct use case object; repository sharing is left to the provider's
    // scoping.
    return newInstance(contractsProvider.get());
  }

  public static SignContractUseCase_Factory create(Provider<ContractRepository> contractsProvider) {
    return new SignContractUseCase_Factory(contractsProvider);
  }

  /**
   * Constructor shortcut for callers that have already resolved the ContractRepository themselves.
   */
  public static SignContractUseCase newInstance(ContractRepository contracts) {
    return new SignContractUseCase(contracts);
  }
}
