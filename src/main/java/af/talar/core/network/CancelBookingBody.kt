package af.talar.core.network

import kotlinx.serialization.Serializable

/** The reason is sent as the user gave it. */
@Serializable
data class CancelBookingBody(val reason: String)
