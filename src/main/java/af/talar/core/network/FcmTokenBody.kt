package af.talar.core.network

import kotlinx.serialization.Serializable

/** A device's push token, registered for the signed-in user. */
@Serializable
data class FcmTokenBody(val token: String)
