package af.talar.core.network

import kotlinx.serialization.Serializable

/**
 * The backend's error body, `{"error":{"code":"…","message":"…"}}`. Both error fields are required,
 * so any other JSON shape fails to decode and the error interceptor passes the response on.
 */
@Serializable
data class ApiErrorEnvelope(val error: ApiError) {
    @Serializable
    data class ApiError(val code: String, val message: String)
}
