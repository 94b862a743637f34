package af.talar.domain.repository

import af.talar.core.common.TalarResult
import af.talar.core.model.Hall
import af.talar.core.model.HallDetail
import af.talar.core.model.TakenSlot
import kotlinx.coroutines.flow.Flow

/**
 * The catalogue is streamed per city and refreshHalls re-syncs it; search returns a one-off list
 * instead.
 */
interface HallRepository {
    /** Catalogue stream for a city. */
    fun observeHalls(cityId: String): Flow<List<Hall>>

    /** Re-syncs the catalogue for a city. */
    suspend fun refreshHalls(cityId: String): TalarResult<Unit>

    /** Filtered fetch — drives the search/filter sheet. */
    suspend fun search(cityId: String, filters: HallSearchFilters): TalarResult<List<Hall>>

    /**
     * One-shot fetch, not a stream.
     */
    suspend fun getHallDetail(hallId: String): TalarResult<HallDetail>

    /** Taken slots of a hall between two dates. */
    suspend fun getAvailability(
        hallId: String,
        from: String,
        to: String,
    ): TalarResult<List<TakenSlot>>

    suspend fun submitReview(hallId: String, rating: Int, text: String): TalarResult<Unit>
}
