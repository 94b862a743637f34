/*
 * Room access to the bookings table: readers get every row as a Flow sorted by date, and writers
 * swap the whole table through replaceAll.
 */
package af.talar.core.database

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface BookingDao {
    @Query("SELECT * FROM bookings ORDER BY date ASC")
    fun observeAll(): Flow<List<BookingEntity>>

    @Upsert
    suspend fun upsertAll(bookings: List<BookingEntity>)

    @Query("DELETE FROM bookings")
    suspend fun clear()

    /**
     * Clear and upsert share one transaction, so a failing upsert rolls back the clear; an empty
     * list leaves the table empty.
     */
    @Transaction
    suspend fun replaceAll(bookings: List<BookingEntity>) {
        clear()
        upsertAll(bookings)
    }
}
