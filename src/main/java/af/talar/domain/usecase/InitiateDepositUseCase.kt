/*
 * Starts a deposit for one booking id through BookingRepository and returns the repository's
 * TalarResult holding a DepositSession, unchanged.
 */
package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.core.model.DepositSession
import af.talar.domain.repository.BookingRepository

import javax.inject.Inject

class InitiateDepositUseCase @Inject constructor(
    private val bookings: BookingRepository,
) {
    suspend operator fun invoke(bookingId: String): TalarResult<DepositSession> = bookings.initiateDeposit(bookingId)
}
