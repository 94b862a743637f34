/*
 * Returns the Flow from BookingRepository.observeMyBookings unchanged; each emission it gives is a
 * complete list of bookings.
 */
package af.talar.domain.usecase

import af.talar.core.model.Booking
import af.talar.domain.repository.BookingRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class ObserveMyBookingsUseCase @Inject constructor(
    private val bookings: BookingRepository,
) {
    operator fun invoke(): Flow<List<Booking>> = bookings.observeMyBookings()
}
