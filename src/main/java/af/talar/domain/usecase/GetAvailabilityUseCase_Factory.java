/*
 * Supplies GetAvailabilityUseCase by asking hallsProvider for a HallRepository at each get() and
 * building a new use case around it; the factory itself keeps only the provider.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.HallRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAvailabilityUseCase_Factory implements Factory<GetAvailabilityUseCase> {
  private final Provider<HallRepository> hallsProvider;

  public GetAvailabilityUseCase_Factory(Provider<HallRepository> hallsProvider) {
    this.hallsProvider = hallsProvider;
  }

  @Override
  public GetAvailabilityUseCase get() {
    return newInstance(hallsProvider.get());
  }

  public static GetAvailabilityUseCase_Factory create(Provider<HallRepository> hallsProvider) {
    return new GetAvailabilityUseCase_Factory(hallsProvider);
  }

  /**
   * Whether this HallRepository is shared with other use cases depends on its provider, not on
   * this method.
   */
  public static GetAvailabilityUseCase newInstance(HallRepository halls) {
    return new GetAvailabilityUseCase(halls);
  }
}
