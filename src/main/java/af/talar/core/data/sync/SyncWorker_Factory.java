/*
 * Builds SyncWorker instances by combining the Context and WorkerParameters passed to get with an
 * outbox DAO, an API client and a Json instance taken from Dagger providers. The assisted factory
 * implementation calls get once per worker it creates. The static newInstance method does the
 * actual construction.
 */
package af.talar.core.data.sync;

import af.talar.core.database.OutboxDao;
import af.talar.core.network.TalarApi;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class SyncWorker_Factory {
  private final Provider<OutboxDao> outboxDaoProvider;

  private final Provider<TalarApi> apiProvider;

  private final Provider<Json> jsonProvider;

  public SyncWorker_Factory(Provider<OutboxDao> outboxDaoProvider, Provider<TalarApi> apiProvider,
      Provider<Json> jsonProvider) {
    this.outboxDaoProvider = outboxDaoProvider;
    this.apiProvider = apiProvider;
    this.jsonProvider = jsonProvider;
  }

  public SyncWorker get(Context appContext, WorkerParameters params) {
    // Each call asks every provider again. Whether the DAO, API and Json objects are shared or new
    // each time therefore depends on how those providers are scoped.
    return newInstance(appContext, params, outboxDaoProvider.get(), apiProvider.get(), jsonProvider.get());
  }

  public static SyncWorker_Factory create(Provider<OutboxDao> outboxDaoProvider,
      Provider<TalarApi> apiProvider, Provider<Json> jsonProvider) {
    return new SyncWorker_Factory(outboxDaoProvider, apiProvider, jsonProvider);
  }

  /**
   * Takes every dependency directly and skips the providers, so get and any direct caller build
   * the worker the same way.
   */
  public static SyncWorker newInstance(Context appContext, WorkerParameters params,
      OutboxDao outboxDao, TalarApi api, Json json) {
    return new SyncWorker(appContext, params, outboxDao, api, json);
  }
}
