/*
 * Holds a serializable price quote for one hall booking, with all amounts as Long minor units in
 * the named currency, which defaults to "AFN".
 */
package af.talar.core.model

import kotlinx.serialization.Serializable

/**
 * Fields with defaults, such as addons, discountMinor, couponCode and currency, may be absent from
 * decoded input and then take those defaults.
 */
@Serializable
data class QuoteBreakdown(
    val hallId: String,
    val date: String,
    val shift: Shift,
    val guestCount: Int,
    val menuPerGuestMinor: Long,
    val menuTotalMinor: Long,
    val hallFeeMinor: Long,
    val addons: List<AddonLine> = emptyList(),
    val addonsMinor: Long = 0L,
    val discountMinor: Long = 0L,
    val couponCode: String? = null,
    val totalMinor: Long,
    val depositDueMinor: Long,
    val currency: String = "AFN",
)
