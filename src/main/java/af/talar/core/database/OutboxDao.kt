/*
 * Room access to the outbox queue: rows are inserted, read back in creation order, updated or
 * deleted, and counted as a Flow.
 */
package af.talar.core.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface OutboxDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun enqueue(item: OutboxEntity): Long

    /**
     * Returns at most 50 rows, oldest createdAt first.
     */
    @Query("SELECT * FROM outbox ORDER BY createdAt ASC LIMIT 50")
    suspend fun oldestBatch(): List<OutboxEntity>

    @Query("SELECT COUNT(*) FROM outbox")
    fun observeCount(): Flow<Int>

    @Update
    suspend fun update(item: OutboxEntity)

    @Delete
    suspend fun remove(item: OutboxEntity)
}
