/*
 * Holds the new waitlist entry's id and its place in the queue.
 */
package af.talar.core.network

import kotlinx.serialization.Serializable

@Serializable
data class WaitlistResponse(
    val waitlistId: String,
    val position: Int,
)
