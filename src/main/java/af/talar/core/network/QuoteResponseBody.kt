/*
 * Carries a serializable quote: its id, a QuoteBreakdown and an expiry kept as unparsed text.
 */
package af.talar.core.network

import af.talar.core.model.QuoteBreakdown
import kotlinx.serialization.Serializable

@Serializable
data class QuoteResponseBody(
    val quoteId: String,
    val quote: QuoteBreakdown,
    val expiresAt: String,
)
