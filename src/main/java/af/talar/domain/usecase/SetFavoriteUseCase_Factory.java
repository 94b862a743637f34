/*
 * Creates SetFavoriteUseCase instances on demand, with the FavoritesRepository obtained from its
 * Provider only at the moment get runs.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.FavoritesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetFavoriteUseCase_Factory implements Factory<SetFavoriteUseCase> {
  private final Provider<FavoritesRepository> favoritesProvider;

  public SetFavoriteUseCase_Factory(Provider<FavoritesRepository> favoritesProvider) {
    this.favoritesProvider = favoritesProvider;
  }

  @Override
  public SetFavoriteUseCase get() {
    // A new use case is constructed each time, while the repository's lifetime is governed by
    // whatever scope the provider carries.
    return newInstance(favoritesProvider.get());
  }

  public static SetFavoriteUseCase_Factory create(Provider<FavoritesRepository> favoritesProvider) {
    return new SetFavoriteUseCase_Factory(favoritesProvider);
  }

  /**
   * Allows building the use case from a FavoritesRepository already in hand, without a provider.
   */
  public static SetFavoriteUseCase newInstance(FavoritesRepository favorites) {
    return new SetFavoriteUseCase(favorites);
  }
}
