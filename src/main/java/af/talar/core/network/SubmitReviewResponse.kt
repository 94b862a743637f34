/*
 * Holds the parsed server reply after a hall review is submitted.
 */
package af.talar.core.network

import kotlinx.serialization.Serializable

@Serializable
data class SubmitReviewResponse(
    val reviewId: String,
    val status: String,
)
