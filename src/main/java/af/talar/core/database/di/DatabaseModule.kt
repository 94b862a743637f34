/*
 * Hilt module that gives the whole app one Room database, built on first injection and kept for
 * the singleton component's life, and hands out its three DAOs from that single instance.
 */
package af.talar.core.database.di

import af.talar.core.database.BookingDao
import af.talar.core.database.HallDao
import af.talar.core.database.OutboxDao
import af.talar.core.database.TalarDatabase
import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /** TalarDatabase's schema version. */
    const val DB_VERSION = 1

    /**
     * With fallbackToDestructiveMigration, Room drops and recreates talar.db when no migration
     * exists to the current schema version, so any stored rows are lost then.
     */
    @Provides
    @Singleton
    fun database(@ApplicationContext context: Context): TalarDatabase =
        Room.databaseBuilder(context, TalarDatabase::class.java, "talar.db")
            .fallbackToDestructiveMigration()
            .build()

    /**
     * The DAO providers are unscoped, so each injection calls the accessor again on the one shared
     * database.
     */
    @Provides
    fun hallDao(db: TalarDatabase): HallDao = db.hallDao()

    @Provides
    fun bookingDao(db: TalarDatabase): BookingDao = db.bookingDao()

    @Provides
    fun outboxDao(db: TalarDatabase): OutboxDao = db.outboxDao()
}
