/*
 * Fetches the service offerings for one city id from MarketplaceRepository and returns that list
 * inside the repository's TalarResult.
 */
package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.core.model.ServiceOffering
import af.talar.domain.repository.MarketplaceRepository

import javax.inject.Inject

class GetServicesUseCase @Inject constructor(
    private val marketplace: MarketplaceRepository,
) {
    suspend operator fun invoke(cityId: String): TalarResult<List<ServiceOffering>> = marketplace.getServices(cityId)
}
