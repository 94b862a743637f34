/*
 * Serializable body whose only field is a reference string.
 */
package af.talar.core.network

import kotlinx.serialization.Serializable

@Serializable
data class SandboxCompleteBody(val reference: String)
