/*
 * Room database over the halls, bookings and outbox tables; its schema version comes from
 * DatabaseModule.DB_VERSION, and each DAO is reached through an abstract accessor.
 */
package af.talar.core.database

import af.talar.core.database.di.DatabaseModule
import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        HallEntity::class,
        BookingEntity::class,
        OutboxEntity::class,
    ],
    version = DatabaseModule.DB_VERSION,
)
abstract class TalarDatabase : RoomDatabase() {
    abstract fun hallDao(): HallDao
    abstract fun bookingDao(): BookingDao
    abstract fun outboxDao(): OutboxDao
}
