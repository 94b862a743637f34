package af.talar.core.data.sync

import af.talar.core.common.TalarApiException
import af.talar.core.data.OutboxKinds
import af.talar.core.database.OutboxDao
import af.talar.core.database.OutboxEntity
import af.talar.core.network.CreateBookingBody
import af.talar.core.network.TalarApi

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.util.concurrent.CancellationException

import kotlinx.serialization.json.Json

/**
 * Drains [OutboxEntity] offline mutations in the background.
 *
 * Each outbox row is replayed with its original idempotency key. Outcomes per row:
 *  - success → removed from the outbox,
 *  - permanent error → removed (retrying cannot succeed),
 *  - any other error → attempts incremented and the work retried, up to [MAX_ATTEMPTS],
 *    then dropped.
 */
class SyncWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val outboxDao: OutboxDao,
    private val api: TalarApi,
    private val json: Json,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        var needsRetry = false
        for (item in outboxDao.oldestBatch()) {
            try {
                when (item.kind) {
                    OutboxKinds.CREATE_BOOKING -> {
                        val body = json.decodeFromString(
                            CreateBookingBody.serializer(), item.payloadJson,
                        )
                        // The stored key is reused on every attempt, so a request whose response
                        // was lost is sent again under the same key.
                        api.createBooking(item.idempotencyKey, body)
                    }
                    // Unknown kind can never replay → drop rather than wedge the queue.
                }
                outboxDao.remove(item) // replayed successfully
            } catch (e: CancellationException) {
                throw e // never swallow cancellation
            } catch (e: TalarApiException) {
                if (e.isPermanent) {
                    outboxDao.remove(item) // cannot succeed on retry → drop
                } else if (retryOrDrop(item)) {
                    needsRetry = true
                }
            } catch (e: Exception) {
                // Anything else, including a payload that fails to decode, is treated as transient
                // and counted against MAX_ATTEMPTS.
                if (retryOrDrop(item)) needsRetry = true
            }
        }
        // One retryable row makes the whole run retry; rows already replayed or dropped are gone
        // from the outbox, so they are not sent again.
        return if (needsRetry) Result.retry() else Result.success()
    }

    /** Returns true when the item should be retried, false when it was dropped. */
    private suspend fun retryOrDrop(item: OutboxEntity): Boolean {
        // A row is dropped only once its stored count has reached the limit: attempts 7 fails →
        // stored as 8 and retried; attempts 8 fails → removed.
        if (item.attempts >= MAX_ATTEMPTS) {
            outboxDao.remove(item)
            return false
        }
        outboxDao.update(item.copy(attempts = item.attempts + 1))
        return true
    }

    companion object {
        const val UNIQUE_NAME = "talar-outbox-sync"
        const val MAX_ATTEMPTS = 8
    }
}
