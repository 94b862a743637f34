/*
 * Fetches the taken slots of one hall between two date strings from HallRepository; the from and
 * to values are passed on unchanged.
 */
package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.core.model.TakenSlot
import af.talar.domain.repository.HallRepository

import javax.inject.Inject

class GetAvailabilityUseCase @Inject constructor(
    private val halls: HallRepository,
) {
    suspend operator fun invoke(hallId: String, from: String, to: String): TalarResult<List<TakenSlot>> =
        halls.getAvailability(hallId, from, to)
}
