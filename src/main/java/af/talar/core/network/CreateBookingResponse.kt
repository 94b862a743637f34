package af.talar.core.network

import kotlinx.serialization.Serializable

/**
 * Status is the server's booking status string, passed on as it is.
 */
@Serializable
data class CreateBookingResponse(val bookingId: String, val status: String)
