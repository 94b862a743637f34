/*
 * Returns HallRepository's Flow of hall lists for one city id, calling observeHalls once for each
 * invoke.
 */
package af.talar.domain.usecase

import af.talar.core.model.Hall
import af.talar.domain.repository.HallRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class ObserveHallsUseCase @Inject constructor(
    private val halls: HallRepository,
) {
    operator fun invoke(cityId: String): Flow<List<Hall>> = halls.observeHalls(cityId)
}
