/*
 * Serializable review body: an integer rating, text and per-aspect integer scores that may be
 * omitted.
 */
package af.talar.core.network

import kotlinx.serialization.Serializable

@Serializable
data class SubmitReviewBody(
    val rating: Int,
    val text: String,
    val aspects: Map<String, Int> = emptyMap(),
)
