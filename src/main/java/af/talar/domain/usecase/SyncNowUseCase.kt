package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.domain.repository.BookingRepository
import javax.inject.Inject

/** "Sync now" — ask the booking repository to sync immediately. */
class SyncNowUseCase @Inject constructor(private val bookings: BookingRepository) {
  /**
   * Calls syncNow, not refreshMyBookings; the result is returned as is.
   */
  suspend operator fun invoke(): TalarResult<Unit> = bookings.syncNow()
}
