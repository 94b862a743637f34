package af.talar.core.network

import af.talar.core.model.Shift
import kotlinx.serialization.Serializable

/**
 * Kotlin serialization encodes this class. The date is a plain String whose format nothing here
 * checks, and callers may omit any field that has a default.
 */
@Serializable
data class QuoteRequestBody(
    val hallId: String,
    val date: String,
    val shift: Shift,
    val eventType: String = "wedding",
    val guestCount: Int,
    val menuId: String? = null,
    val packageId: String? = null,
    val addonOfferingIds: List<String> = emptyList(),
    val couponCode: String? = null,
)
