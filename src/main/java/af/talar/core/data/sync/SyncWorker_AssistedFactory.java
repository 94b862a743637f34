/*
 * Declares the assisted factory through which Hilt builds SyncWorker instances for WorkManager.
 */
package af.talar.core.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncWorker_AssistedFactory extends WorkerAssistedFactory<SyncWorker> {
}
