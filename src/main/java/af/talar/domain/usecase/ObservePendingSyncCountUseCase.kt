/*
 * Returns BookingRepository's pendingSyncCount Flow of Int counts unchanged, from an invoke that
 * does not suspend.
 */
package af.talar.domain.usecase

import af.talar.domain.repository.BookingRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class ObservePendingSyncCountUseCase @Inject constructor(
    private val bookings: BookingRepository,
) {
    operator fun invoke(): Flow<Int> = bookings.pendingSyncCount()
}
