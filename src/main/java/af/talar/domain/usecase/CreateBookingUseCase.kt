/*
 * Creates a booking from a quote id through BookingRepository and returns the repository's result
 * unchanged.
 */
package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.domain.repository.BookingRepository
import af.talar.domain.repository.CreateBookingResult

import javax.inject.Inject

class CreateBookingUseCase @Inject constructor(
    private val bookings: BookingRepository,
) {
    /**
     * A null note is sent to the repository as an empty string.
     */
    suspend operator fun invoke(quoteId: String, note: String? = null): TalarResult<CreateBookingResult> =
        bookings.createBooking(quoteId, note.orEmpty())
}
