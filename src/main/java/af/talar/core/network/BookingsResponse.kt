package af.talar.core.network

import af.talar.core.model.Booking
import kotlinx.serialization.Serializable

/**
 * The signed-in user's bookings; items is required, so a reply without it fails to decode.
 */
@Serializable
data class BookingsResponse(val items: List<Booking>)
