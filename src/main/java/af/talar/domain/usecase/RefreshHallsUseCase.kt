/*
 * Asks HallRepository to refresh the halls of one city id; success carries only Unit, so no data
 * comes back here.
 */
package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.domain.repository.HallRepository

import javax.inject.Inject

class RefreshHallsUseCase @Inject constructor(
    private val halls: HallRepository,
) {
    suspend operator fun invoke(cityId: String): TalarResult<Unit> = halls.refreshHalls(cityId)
}
