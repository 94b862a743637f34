/*
 * Loads a single hall's detail by id from HallRepository and hands back its TalarResult unchanged.
 */
package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.core.model.HallDetail
import af.talar.domain.repository.HallRepository

import javax.inject.Inject

class GetHallDetailUseCase @Inject constructor(
    private val halls: HallRepository,
) {
    suspend operator fun invoke(hallId: String): TalarResult<HallDetail> = halls.getHallDetail(hallId)
}
