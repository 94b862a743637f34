/*
 * Wraps the remote hall API and the local hall table behind HallRepository, returning a
 * TalarResult instead of throwing. City hall lists are read from the database as a Flow, and
 * refreshHalls fills that table from the API, so observers see new rows only after a refresh.
 * Details, availability, filtered search and reviews go straight to the API. Every suspend method
 * maps errors the same way.
 */
package af.talar.core.data

import af.talar.core.common.TalarApiException
import af.talar.core.common.TalarResult
import af.talar.core.database.HallDao
import af.talar.core.model.Hall
import af.talar.core.model.HallDetail
import af.talar.core.model.TakenSlot
import af.talar.core.network.SubmitReviewBody
import af.talar.core.network.TalarApi
import af.talar.domain.repository.HallRepository
import af.talar.domain.repository.HallSearchFilters

import java.io.IOException
import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class HallRepositoryImpl @Inject constructor(
    private val api: TalarApi,
    private val hallDao: HallDao,
) : HallRepository {

    /**
     * Reads only the local table, so it emits whatever refreshHalls last stored, converting each
     * row to a domain Hall.
     */
    override fun observeHalls(cityId: String): Flow<List<Hall>> =
        hallDao.observeByCity(cityId).map { rows -> rows.map { it.toDomain() } }

    override suspend fun refreshHalls(cityId: String): TalarResult<Unit> = try {
        // Taken before the request so the entities and replaceCity share one timestamp.
        val now = System.currentTimeMillis()
        val response = api.searchHalls(cityId = cityId, limit = 50)
        // At most the first 50 search results are written for the city.
        hallDao.replaceCity(cityId, response.items.map { it.toEntity(now) }, now)
        TalarResult.Success(Unit)
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the calling coroutine ends it instead of being caught by the
        // Exception clause below and returned as an error result.
        throw e
    } catch (e: TalarApiException) {
        TalarResult.Error(e.code, e.message ?: "API error")
    } catch (e: IOException) {
        // Only connection failures are marked retryable; API and internal errors are not.
        TalarResult.Error("OFFLINE", e.message ?: "No connection", retryable = true)
    } catch (e: Exception) {
        TalarResult.Error("INTERNAL", e.message ?: "Unexpected error")
    }

    override suspend fun getHallDetail(hallId: String): TalarResult<HallDetail> = try {
        TalarResult.Success(api.getHall(hallId))
    } catch (e: CancellationException) {
        throw e
    } catch (e: TalarApiException) {
        TalarResult.Error(e.code, e.message ?: "API error")
    } catch (e: IOException) {
        TalarResult.Error("OFFLINE", e.message ?: "No connection", retryable = true)
    } catch (e: Exception) {
        TalarResult.Error("INTERNAL", e.message ?: "Unexpected error")
    }

    override suspend fun getAvailability(hallId: String, from: String, to: String): TalarResult<List<TakenSlot>> = try {
        // Only the taken slots are returned; the rest of the response is dropped.
        TalarResult.Success(api.getAvailability(hallId, from, to).taken)
    } catch (e: CancellationException) {
        throw e
    } catch (e: TalarApiException) {
        TalarResult.Error(e.code, e.message ?: "API error")
    } catch (e: IOException) {
        TalarResult.Error("OFFLINE", e.message ?: "No connection", retryable = true)
    } catch (e: Exception) {
        TalarResult.Error("INTERNAL", e.message ?: "Unexpected error")
    }

    /**
     * Unlike refreshHalls, these results are returned directly and never written to the database.
     */
    override suspend fun search(cityId: String, filters: HallSearchFilters): TalarResult<List<Hall>> = try {
        val response = api.searchHalls(
            cityId = cityId,
            hallType = filters.hallType?.name?.lowercase(),
            minCapacity = filters.minCapacity,
            maxPricePerGuestMinor = filters.maxPricePerGuestMinor,
            date = filters.date,
            shift = filters.shift?.name,
            sort = filters.sort,
            limit = 50,
        )
        TalarResult.Success(response.items)
    } catch (e: CancellationException) {
        throw e
    } catch (e: TalarApiException) {
        TalarResult.Error(e.code, e.message ?: "API error")
    } catch (e: IOException) {
        TalarResult.Error("OFFLINE", e.message ?: "No connection", retryable = true)
    } catch (e: Exception) {
        TalarResult.Error("INTERNAL", e.message ?: "Unexpected error")
    }

    override suspend fun submitReview(hallId: String, rating: Int, text: String): TalarResult<Unit> = try {
        api.submitReview(hallId, SubmitReviewBody(rating = rating, text = text))
        // Success means only that the call did not throw; no response value is kept.
        TalarResult.Success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: TalarApiException) {
        TalarResult.Error(e.code, e.message ?: "API error")
    } catch (e: IOException) {
        TalarResult.Error("OFFLINE", e.message ?: "No connection", retryable = true)
    } catch (e: Exception) {
        TalarResult.Error("INTERNAL", e.message ?: "Unexpected error")
    }
}
