/*
 * Serializable contract holding HTML, a hash string, status and signatures.
 */
package af.talar.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ContractDocument(
    val html: String,
    val sha256: String,
    val status: String,
    val signatures: List<ContractSignature> = emptyList(),
) {
    /**
     * Case-sensitive match; the signatures list has no effect on it.
     */
    val isSigned: Boolean get() = status == "signed"
}
