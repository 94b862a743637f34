package af.talar.core.data.sync

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Asks WorkManager to drain the outbox through [SyncWorker] once a network connection is there.
 */
@Singleton
class SyncScheduler @Inject constructor(
    private val workManager: WorkManager,
) {
    /**
     * One unique job under [SyncWorker.UNIQUE_NAME]. REPLACE, so Sync now runs at once instead of
     * waiting out a retry's backoff; a run cut short loses nothing, as every row is replayed
     * under its own idempotency key.
     */
    fun requestSync() {
        val request = OneTimeWorkRequestBuilder<SyncWorker>()
            .setConstraints(Constraints(requiredNetworkType = NetworkType.CONNECTED))
            .build()
        workManager.enqueueUniqueWork(SyncWorker.UNIQUE_NAME, ExistingWorkPolicy.REPLACE, request)
    }
}
