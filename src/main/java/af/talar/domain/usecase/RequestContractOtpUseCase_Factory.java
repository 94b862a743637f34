/*
 * Produces RequestContractOtpUseCase instances for the injection graph, fetching a
 * ContractRepository from the held Provider each time get is invoked.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.ContractRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestContractOtpUseCase_Factory implements Factory<RequestContractOtpUseCase> {
  private final Provider<ContractRepository> contractsProvider;

  public RequestContractOtpUseCase_Factory(Provider<ContractRepository> contractsProvider) {
    this.contractsProvider = contractsProvider;
  }

  @Override
  public RequestContractOtpUseCase get() {
    // Every invocation constructs a fresh use case; any sharing of the repository is decided by
    // the provider's scope, not here.
    return newInstance(contractsProvider.get());
  }

  public static RequestContractOtpUseCase_Factory create(Provider<ContractRepository> contractsProvider) {
    return new RequestContractOtpUseCase_Factory(contractsProvider);
  }

  /**
   * Lets callers that already hold a ContractRepository build the use case without going through a
   * Provider.
   */
  public static RequestContractOtpUseCase newInstance(ContractRepository contracts) {
    return new RequestContractOtpUseCase(contracts);
  }
}
