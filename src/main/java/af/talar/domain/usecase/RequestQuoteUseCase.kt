package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.domain.repository.BookingRepository
import af.talar.domain.repository.QuoteRequestParams
import af.talar.domain.repository.QuoteResult
import javax.inject.Inject

/** Request a quote for a hall booking; at least 10 guests are required. */
class RequestQuoteUseCase @Inject constructor(private val bookings: BookingRepository) {
    suspend operator fun invoke(params: QuoteRequestParams): TalarResult<QuoteResult> {
        // Fewer than 10 guests throws IllegalArgumentException before any repository call, so
        // callers must check first.
        require(params.guestCount >= 10) { "Guest count below hall minimums" }
        return bookings.requestQuote(params)
    }
}
