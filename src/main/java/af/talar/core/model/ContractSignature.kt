/*
 * Serializable signature entry; both fields default to null when absent.
 */
package af.talar.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ContractSignature(
    val uid: String? = null,
    val method: String? = null,
)
