/*
 * Sets or clears a hall's favorite flag through the favorites repository, and returns Unit rather
 * than a TalarResult.
 */
package af.talar.domain.usecase

import af.talar.domain.repository.FavoritesRepository
import javax.inject.Inject

class SetFavoriteUseCase @Inject constructor(private val favorites: FavoritesRepository) {
    suspend operator fun invoke(hallId: String, favorite: Boolean) {
        favorites.setFavorite(hallId, favorite)
    }
}
