/*
 * Serializable menu entry whose name map can be read with resolve; courses default to empty.
 */
package af.talar.core.model

import kotlinx.serialization.Serializable

@Serializable
data class MenuOffering(
    val id: String,
    val name: Map<String, String>,
    val pricePerGuestMinor: Long,
    val courses: List<String> = emptyList(),
)
