/*
 * Streams favourite hall ids as a set, toggled per hall.
 */
package af.talar.domain.repository

import kotlinx.coroutines.flow.Flow

/** Hall wishlist. */
interface FavoritesRepository {
    fun observeFavoriteIds(): Flow<Set<String>>
    suspend fun setFavorite(hallId: String, favorite: Boolean)
}
