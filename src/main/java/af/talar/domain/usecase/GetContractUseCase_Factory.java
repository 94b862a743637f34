/*
 * Creates GetContractUseCase on demand: get() pulls a ContractRepository from contractsProvider
 * and hands it to newInstance, which builds a new use case every time rather than reusing one.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.ContractRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetContractUseCase_Factory implements Factory<GetContractUseCase> {
  private final Provider<ContractRepository> contractsProvider;

  public GetContractUseCase_Factory(Provider<ContractRepository> contractsProvider) {
    this.contractsProvider = contractsProvider;
  }

  @Override
  public GetContractUseCase get() {
    return newInstance(contractsProvider.get());
  }

  public static GetContractUseCase_Factory create(
      Provider<ContractRepository> contractsProvider) {
    return new GetContractUseCase_Factory(contractsProvider);
  }

  /**
   * A static entry that skips the provider when the ContractRepository is already resolved.
   */
  public static GetContractUseCase newInstance(ContractRepository contracts) {
    return new GetContractUseCase(contracts);
  }
}
