package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.domain.repository.BookingRepository
import javax.inject.Inject

/** Refresh the current user's bookings from the repository. */
class RefreshMyBookingsUseCase @Inject constructor(private val bookings: BookingRepository) {
    /**
     * Returns the repository's result unchanged; no checks or retries happen here.
     */
    suspend operator fun invoke(): TalarResult<Unit> = bookings.refreshMyBookings()
}
