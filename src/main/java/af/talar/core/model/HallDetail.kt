/*
 * Holds the full record of one hall as a serializable value, nesting capacity, price, rating,
 * location, media, package, menu, refund-rule and review data in one object.
 */
package af.talar.core.model

import kotlinx.serialization.Serializable

/**
 * When decoded with kotlinx.serialization, only id, name, cityId, hallType and capacity must be
 * present. Every other property falls back to its default, such as a depositPct of 30 and the
 * MORNING and EVENING shifts.
 */
@Serializable
data class HallDetail(
    val id: String,
    val name: Map<String, String>,
    val orgId: String? = null,
    val cityId: String,
    val district: String? = null,
    val hallType: HallType,
    val capacity: Capacity,
    val priceRange: PriceRange = PriceRange(),
    val amenities: List<String> = emptyList(),
    val rating: Rating = Rating(),
    val coverUrl: String? = null,
    val geo: Geo? = null,
    val instantBooking: Boolean = false,
    val depositPct: Int = 30,
    val shifts: List<Shift> = listOf(Shift.MORNING, Shift.EVENING),
    val media: List<MediaItem> = emptyList(),
    val packages: List<PackageOffering> = emptyList(),
    val menus: List<MenuOffering> = emptyList(),
    val refundRules: List<RefundRule> = emptyList(),
    val reviews: List<Review> = emptyList(),
)
