/*
 * Serializable offering record; title is a String-to-String map, and unit falls back to "flat"
 * when absent from input.
 */
package af.talar.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ServiceOffering(
    val id: String,
    val providerId: String,
    val category: String,
    val title: Map<String, String>,
    val priceMinor: Long,
    val unit: String = "flat",
)
