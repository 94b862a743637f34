/*
 * Passes a city ID and search filters straight to the hall repository and returns its result
 * without checking or changing them.
 */
package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.core.model.Hall
import af.talar.domain.repository.HallRepository
import af.talar.domain.repository.HallSearchFilters
import javax.inject.Inject

class SearchHallsUseCase @Inject constructor(private val halls: HallRepository) {
    suspend operator fun invoke(cityId: String, filters: HallSearchFilters): TalarResult<List<Hall>> =
        halls.search(cityId, filters)
}
