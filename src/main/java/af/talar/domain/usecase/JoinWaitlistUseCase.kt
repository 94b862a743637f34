/*
 * Forwards hall, date and shift to BookingRepository.joinWaitlist; the Int that comes back on
 * success reaches the caller with no changes made to it.
 */
package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.core.model.Shift
import af.talar.domain.repository.BookingRepository

import javax.inject.Inject

/** Joins the waitlist for a hall+date+shift. */
class JoinWaitlistUseCase @Inject constructor(
    private val bookings: BookingRepository,
) {
    suspend operator fun invoke(hallId: String, date: String, shift: Shift): TalarResult<Int> =
        bookings.joinWaitlist(hallId, date, shift)
}
