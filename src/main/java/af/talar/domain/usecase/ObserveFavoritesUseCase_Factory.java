/*
 * Supplies ObserveFavoritesUseCase: get() resolves a FavoritesRepository from favoritesProvider,
 * and newInstance wraps it in a new use case, so no use case object is reused across calls.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.FavoritesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ObserveFavoritesUseCase_Factory implements Factory<ObserveFavoritesUseCase> {
  private final Provider<FavoritesRepository> favoritesProvider;

  public ObserveFavoritesUseCase_Factory(Provider<FavoritesRepository> favoritesProvider) {
    this.favoritesProvider = favoritesProvider;
  }

  @Override
  public ObserveFavoritesUseCase get() {
    return newInstance(favoritesProvider.get());
  }

  public static ObserveFavoritesUseCase_Factory create(
      Provider<FavoritesRepository> favoritesProvider) {
    return new ObserveFavoritesUseCase_Factory(favoritesProvider);
  }

  /**
   * A direct construction path for callers that already have a FavoritesRepository.
   */
  public static ObserveFavoritesUseCase newInstance(FavoritesRepository favorites) {
    return new ObserveFavoritesUseCase(favorites);
  }
}
