/*
 * Hands out SearchHallsUseCase instances, drawing the HallRepository lazily from the supplied
 * Provider whenever one is needed.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.HallRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchHallsUseCase_Factory implements Factory<SearchHallsUseCase> {
  private final Provider<HallRepository> hallsProvider;

  public SearchHallsUseCase_Factory(Provider<HallRepository> hallsProvider) {
    this.hallsProvider = hallsProvider;
  }

  @Override
  public SearchHallsUseCase get() {
    // Builds a new use case per call; the repository it receives may or may not be the same
    // object, depending on the provider.
    return newInstance(hallsProvider.get());
  }

  public static SearchHallsUseCase_Factory create(Provider<HallRepository> hallsProvider) {
    return new SearchHallsUseCase_Factory(hallsProvider);
  }

  /**
   * Construction path for code that already has a HallRepository in hand.
   */
  public static SearchHallsUseCase newInstance(HallRepository halls) {
    return new SearchHallsUseCase(halls);
  }
}
