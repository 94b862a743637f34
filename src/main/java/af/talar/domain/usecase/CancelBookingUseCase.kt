/*
 * Passes the booking id and reason straight to BookingRepository.cancelBooking and returns its
 * TalarResult exactly as the repository produced it.
 */
package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.domain.repository.BookingRepository

import javax.inject.Inject

/** Requests cancellation of a booking. */
class CancelBookingUseCase @Inject constructor(
    private val bookings: BookingRepository,
) {
    suspend operator fun invoke(bookingId: String, reason: String): TalarResult<Unit> =
        bookings.cancelBooking(bookingId, reason)
}
