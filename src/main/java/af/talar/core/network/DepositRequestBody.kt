package af.talar.core.network

import kotlinx.serialization.Serializable

/** Asks for a deposit session for one booking. */
@Serializable
data class DepositRequestBody(val bookingId: String)
