/*
 * Delegates payment completion by reference to BookingRepository and returns the resulting
 * TalarResult without inspecting it, wrapping it or changing it.
 */
package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.domain.repository.BookingRepository

import javax.inject.Inject

/** Sandbox-only: confirms the payment with the given reference. */
class CompleteSandboxPaymentUseCase @Inject constructor(
    private val bookings: BookingRepository,
) {
    suspend operator fun invoke(reference: String): TalarResult<Unit> =
        bookings.completeSandboxPayment(reference)
}
