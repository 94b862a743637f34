/*
 * Fetches a city's service offerings in one suspending call wrapped in TalarResult.
 */
package af.talar.domain.repository

import af.talar.core.common.TalarResult
import af.talar.core.model.ServiceOffering

/** Marketplace service categories. */
interface MarketplaceRepository {
    suspend fun getServices(cityId: String): TalarResult<List<ServiceOffering>>
}
