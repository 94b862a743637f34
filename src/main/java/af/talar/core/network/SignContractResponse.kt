/*
 * Serializable response pairing a status string with a signedAt string.
 */
package af.talar.core.network

import kotlinx.serialization.Serializable

@Serializable
data class SignContractResponse(val status: String, val signedAt: String)
