package af.talar.core.model

import kotlinx.serialization.Serializable

/**
 * One priced add-on service in a quote, in minor units; title is keyed by locale code, like
 * ServiceOffering.title.
 */
@Serializable
data class AddonLine(
    val offeringId: String,
    val title: Map<String, String> = emptyMap(),
    val priceMinor: Long,
)
