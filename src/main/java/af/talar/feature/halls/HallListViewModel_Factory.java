/*
 * Builds HallListViewModel instances from five providers: observing halls, refreshing them,
 * searching them, observing favorites and setting a favorite. The constructor and create() only
 * store the providers. get() resolves each of them once and forwards them to newInstance, which
 * calls the constructor. No instance is cached, so each get() produces its own view model.
 */
package af.talar.feature.halls;

import af.talar.domain.usecase.ObserveFavoritesUseCase;
import af.talar.domain.usecase.ObserveHallsUseCase;
import af.talar.domain.usecase.RefreshHallsUseCase;
import af.talar.domain.usecase.SearchHallsUseCase;
import af.talar.domain.usecase.SetFavoriteUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HallListViewModel_Factory implements Factory<HallListViewModel> {
  private final Provider<ObserveHallsUseCase> observeHallsProvider;

  private final Provider<RefreshHallsUseCase> refreshHallsProvider;

  private final Provider<SearchHallsUseCase> searchHallsProvider;

  private final Provider<ObserveFavoritesUseCase> observeFavoritesProvider;

  private final Provider<SetFavoriteUseCase> setFavoriteProvider;

  /**
   * Stores the five providers without invoking them. Nothing is resolved until get().
   */
  public HallListViewModel_Factory(Provider<ObserveHallsUseCase> observeHallsProvider,
      Provider<RefreshHallsUseCase> refreshHallsProvider,
      Provider<SearchHallsUseCase> searchHallsProvider,
      Provider<ObserveFavoritesUseCase> observeFavoritesProvider,
      Provider<SetFavoriteUseCase> setFavoriteProvider) {
    this.observeHallsProvider = observeHallsProvider;
    this.refreshHallsProvider = refreshHallsProvider;
    this.searchHallsProvider = searchHallsProvider;
    this.observeFavoritesProvider = observeFavoritesProvider;
    this.setFavoriteProvider = setFavoriteProvider;
  }

  @Override
  public HallListViewModel get() {
    // Resolves providers left to right in parameter order: observeHalls, refreshHalls,
    // searchHalls, observeFavorites, setFavorite. An exception from one skips all that follow and
    // leaves no view model.
    return newInstance(observeHallsProvider.get(), refreshHallsProvider.get(), searchHallsProvider.get(), observeFavoritesProvider.get(), setFavoriteProvider.get());
  }

  /**
   * Static entry point matching the constructor. The argument order is the same, so callers can
   * use either.
   */
  public static HallListViewModel_Factory create(
      Provider<ObserveHallsUseCase> observeHallsProvider,
      Provider<RefreshHallsUseCase> refreshHallsProvider,
      Provider<SearchHallsUseCase> searchHallsProvider,
      Provider<ObserveFavoritesUseCase> observeFavoritesProvider,
      Provider<SetFavoriteUseCase> setFavoriteProvider) {
    return new HallListViewModel_Factory(observeHallsProvider, refreshHallsProvider, searchHallsProvider, observeFavoritesProvider, setFavoriteProvider);
  }

  /**
   * Takes ready use case objects rather than providers. get() routes through here after resolving
   * them.
   */
  public static HallListViewModel newInstance(ObserveHallsUseCase observeHalls,
      RefreshHallsUseCase refreshHalls, SearchHallsUseCase searchHalls,
      ObserveFavoritesUseCase observeFavorites, SetFavoriteUseCase setFavorite) {
    return new HallListViewModel(observeHalls, refreshHalls, searchHalls, observeFavorites, setFavorite);
  }
}
