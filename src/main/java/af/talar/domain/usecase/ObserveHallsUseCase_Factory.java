/*
 * Builds ObserveHallsUseCase on each get() from a HallRepository fetched at that moment from
 * hallsProvider; nothing but the provider is stored.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.HallRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ObserveHallsUseCase_Factory implements Factory<ObserveHallsUseCase> {
  private final Provider<HallRepository> hallsProvider;

  public ObserveHallsUseCase_Factory(Provider<HallRepository> hallsProvider) {
    this.hallsProvider = hallsProvider;
  }

  @Override
  public ObserveHallsUseCase get() {
    return newInstance(hallsProvider.get());
  }

  public static ObserveHallsUseCase_Factory create(Provider<HallRepository> hallsProvider) {
    return new ObserveHallsUseCase_Factory(hallsProvider);
  }

  /**
   * A plain constructor call; the repository argument is passed through unchanged.
   */
  public static ObserveHallsUseCase newInstance(HallRepository halls) {
    return new ObserveHallsUseCase(halls);
  }
}
