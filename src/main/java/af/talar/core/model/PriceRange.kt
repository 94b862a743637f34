package af.talar.core.model

import kotlinx.serialization.Serializable

/** Per-guest price range (money stored as minor units). */
@Serializable
data class PriceRange(
    val minPerGuestMinor: Long = 0,
    val maxPerGuestMinor: Long = 0,
    val currency: String = "AFN",
)
