/*
 * Room access to halls grouped by city: readers get a city's halls sorted by isPromoted
 * descending, then name, and a sync writes them through replaceCity.
 */
package af.talar.core.database

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface HallDao {
    @Query("SELECT * FROM halls WHERE cityId = :cityId ORDER BY isPromoted DESC, name ASC")
    fun observeByCity(cityId: String): Flow<List<HallEntity>>

    @Upsert
    suspend fun upsertAll(halls: List<HallEntity>)

    /** Deletes the city's halls that this sync did not refresh. */
    @Query("DELETE FROM halls WHERE cityId = :cityId AND refreshedAt < :olderThan")
    suspend fun pruneStale(cityId: String, olderThan: Long)

    @Transaction
    suspend fun replaceCity(cityId: String, halls: List<HallEntity>, refreshedAt: Long) {
        upsertAll(halls)
        // Pruning runs after the upsert, so each passed hall must carry a refreshedAt no lower
        // than the given value or it is deleted at once; an empty list prunes the city's older
        // rows.
        pruneStale(cityId, refreshedAt)
    }
}
