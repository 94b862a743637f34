/*
 * Pairs a quote id and its breakdown with an expiry that is held as a plain string.
 */
package af.talar.domain.repository

import af.talar.core.model.QuoteBreakdown

data class QuoteResult(
    val quoteId: String,
    val quote: QuoteBreakdown,
    val expiresAt: String,
)
