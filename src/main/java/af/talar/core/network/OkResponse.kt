package af.talar.core.network

import kotlinx.serialization.Serializable

/** Generic success envelope. */
@Serializable
data class OkResponse(val ok: Boolean = true, val refreshToken: Boolean = false)
