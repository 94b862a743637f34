/*
 * Wires the data layer into Hilt's application-wide component. Each domain repository interface is
 * mapped to its concrete implementation, and the Firestore and WorkManager clients are created
 * once here so any injected class can share them.
 */
package af.talar.core.data.di

import af.talar.core.data.AuthRepositoryImpl
import af.talar.core.data.BookingRepositoryImpl
import af.talar.core.data.ChatRepositoryImpl
import af.talar.core.data.ContractRepositoryImpl
import af.talar.core.data.FavoritesRepositoryImpl
import af.talar.core.data.HallRepositoryImpl
import af.talar.core.data.MarketplaceRepositoryImpl
import af.talar.core.data.NotificationsRepositoryImpl
import af.talar.domain.repository.AuthRepository
import af.talar.domain.repository.BookingRepository
import af.talar.domain.repository.ChatRepository
import af.talar.domain.repository.ContractRepository
import af.talar.domain.repository.FavoritesRepository
import af.talar.domain.repository.HallRepository
import af.talar.domain.repository.MarketplaceRepository
import af.talar.domain.repository.NotificationsRepository

import android.content.Context

import androidx.work.WorkManager

import com.google.firebase.firestore.FirebaseFirestore

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class DataModule {
    @Binds abstract fun bookingRepository(impl: BookingRepositoryImpl): BookingRepository
    @Binds abstract fun hallRepository(impl: HallRepositoryImpl): HallRepository
    @Binds abstract fun favoritesRepository(impl: FavoritesRepositoryImpl): FavoritesRepository
    @Binds abstract fun marketplaceRepository(impl: MarketplaceRepositoryImpl): MarketplaceRepository
    @Binds abstract fun contractRepository(impl: ContractRepositoryImpl): ContractRepository
    @Binds abstract fun notificationsRepository(impl: NotificationsRepositoryImpl): NotificationsRepository
    @Binds abstract fun chatRepository(impl: ChatRepositoryImpl): ChatRepository
    @Binds abstract fun authRepository(impl: AuthRepositoryImpl): AuthRepository

    companion object {
        @Provides @Singleton fun firestore(): FirebaseFirestore = FirebaseFirestore.getInstance()

        /**
         * Takes the application context so the cached singleton never keeps an Activity alive.
         */
        @Provides @Singleton fun workManager(@ApplicationContext context: Context): WorkManager =
            WorkManager.getInstance(context)
    }
}
