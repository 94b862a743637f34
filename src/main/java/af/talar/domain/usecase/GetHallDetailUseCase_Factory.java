/*
 * Supplies GetHallDetailUseCase: each get() resolves a HallRepository and wraps it in a newly
 * constructed use case, holding no state beyond the provider.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.HallRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetHallDetailUseCase_Factory implements Factory<GetHallDetailUseCase> {
  private final Provider<HallRepository> hallsProvider;

  public GetHallDetailUseCase_Factory(Provider<HallRepository> hallsProvider) {
    this.hallsProvider = hallsProvider;
  }

  @Override
  public GetHallDetailUseCase get() {
    return newInstance(hallsProvider.get());
  }

  public static GetHallDetailUseCase_Factory create(Provider<HallRepository> hallsProvider) {
    return new GetHallDetailUseCase_Factory(hallsProvider);
  }

  /**
   * Takes the same HallRepository type as the availability and hall-observing factories, so one
   * binding can feed all three.
   */
  public static GetHallDetailUseCase newInstance(HallRepository halls) {
    return new GetHallDetailUseCase(halls);
  }
}
