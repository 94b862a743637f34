/*
 * Supplies RefreshHallsUseCase instances to Dagger, taking the HallRepository from a Provider only
 * when an instance is asked for, not when the factory is built.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.HallRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefreshHallsUseCase_Factory implements Factory<RefreshHallsUseCase> {
  private final Provider<HallRepository> hallsProvider;

  public RefreshHallsUseCase_Factory(Provider<HallRepository> hallsProvider) {
    this.hallsProvider = hallsProvider;
  }

  @Override
  public RefreshHallsUseCase get() {
    // Each call builds a new use case; whether the repository behind it is shared depends on how
    // the provider is scoped.
    return newInstance(hallsProvider.get());
  }

  public static RefreshHallsUseCase_Factory create(Provider<HallRepository> hallsProvider) {
    return new RefreshHallsUseCase_Factory(hallsProvider);
  }

  public static RefreshHallsUseCase newInstance(HallRepository halls) {
    return new RefreshHallsUseCase(halls);
  }
}
