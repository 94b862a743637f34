/*
 * Serializable request body that carries a single code string for signing a contract.
 */
package af.talar.core.network

import kotlinx.serialization.Serializable

@Serializable
data class SignContractBody(val code: String)
