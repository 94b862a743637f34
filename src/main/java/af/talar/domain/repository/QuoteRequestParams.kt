/*
 * Bundles hall, date, shift and guest count; menu, package and coupon default to null, and add-on
 * ids default to an empty list.
 */
package af.talar.domain.repository

import af.talar.core.model.Shift

data class QuoteRequestParams(
    val hallId: String,
    val date: String,
    val shift: Shift,
    val guestCount: Int,
    val menuId: String? = null,
    val packageId: String? = null,
    val addonOfferingIds: List<String> = emptyList(),
    val couponCode: String? = null,
)
