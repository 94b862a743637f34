/*
 * Loads a city's service offerings from the API and wraps the outcome in a TalarResult, so callers
 * get a value instead of an exception.
 */
package af.talar.core.data

import af.talar.core.common.TalarApiException
import af.talar.core.common.TalarResult
import af.talar.core.model.ServiceOffering
import af.talar.core.network.TalarApi
import af.talar.domain.repository.MarketplaceRepository
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MarketplaceRepositoryImpl @Inject constructor(
    private val api: TalarApi,
) : MarketplaceRepository {

    override suspend fun getServices(cityId: String): TalarResult<List<ServiceOffering>> = try {
        TalarResult.Success(api.getServices(cityId).items)
    } catch (t: Exception) {
        // Rethrown first so a cancelled caller stops, rather than having cancellation reported as
        // an Error.
        if (t is CancellationException) throw t
        // API errors keep their own code, IOException maps to OFFLINE, and anything else to
        // INTERNAL.
        when (t) {
            is TalarApiException -> TalarResult.Error(t.code, t.message ?: "API error")
            is IOException -> TalarResult.Error("OFFLINE", t.message ?: "No connection", true)
            else -> TalarResult.Error("INTERNAL", t.message ?: "Unexpected error")
        }
    }
}
