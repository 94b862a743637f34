/*
 * Every criterion defaults to null except sort, which defaults to "rating".
 */
package af.talar.domain.repository

import af.talar.core.model.HallType
import af.talar.core.model.Shift

/** Optional search/filter criteria for the hall catalogue. */
data class HallSearchFilters(
    val hallType: HallType? = null,
    val minCapacity: Int? = null,
    val maxPricePerGuestMinor: Long? = null,
    val date: String? = null,
    val shift: Shift? = null,
    val sort: String = "rating",
) {
    /**
     * True once any field other than shift leaves its default; a filter with only shift set still
     * yields false.
     */
    val isActive: Boolean
        get() = hallType != null || minCapacity != null ||
            maxPricePerGuestMinor != null || date != null || sort != "rating"
}
