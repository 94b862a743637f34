/*
 * Exposes the favorite ids from FavoritesRepository as a Flow of sets, so no id can appear twice
 * in one emission.
 */
package af.talar.domain.usecase

import af.talar.domain.repository.FavoritesRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class ObserveFavoritesUseCase @Inject constructor(
    private val favorites: FavoritesRepository,
) {
    operator fun invoke(): Flow<Set<String>> = favorites.observeFavoriteIds()
}
