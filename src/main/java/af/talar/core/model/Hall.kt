/*
 * Holds one hall's listing data as an immutable value that kotlinx.serialization can encode and
 * decode.
 */
package af.talar.core.model

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be absent from decoded input; then depositPct becomes 30 and shifts
 * becomes morning and evening.
 */
@Serializable
data class Hall(
    val id: String,
    val name: Map<String, String>,
    val cityId: String,
    val district: String? = null,
    val hallType: HallType,
    val capacity: Capacity,
    val priceRange: PriceRange = PriceRange(),
    val amenities: List<String> = emptyList(),
    val rating: Rating = Rating(),
    val coverUrl: String? = null,
    val instantBooking: Boolean = false,
    val depositPct: Int = 30,
    val shifts: List<Shift> = listOf(Shift.MORNING, Shift.EVENING),
)
