package af.talar.core.model

import kotlinx.serialization.Serializable

/** A package offering priced per guest. */
@Serializable
data class PackageOffering(
    val id: String,
    val name: Map<String, String>,
    val pricePerGuestMinor: Long,      // minor units (pul)
    val minGuests: Int = 0,
    val includes: List<String> = emptyList(),
)
