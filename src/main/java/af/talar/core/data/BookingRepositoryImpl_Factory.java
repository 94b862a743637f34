/*
 * Assembles a BookingRepositoryImpl from five dependencies: the remote TalarApi, the BookingDao
 * and OutboxDao database access objects, a SyncScheduler and a kotlinx Json instance. The
 * constructor and create() only store the providers. Each get() call fetches one value from every
 * provider and passes them to newInstance, which forwards them to the repository constructor.
 * newInstance can also be called directly with ready objects, without going through providers.
 */
package af.talar.core.data;

import af.talar.core.data.sync.SyncScheduler;
import af.talar.core.database.BookingDao;
import af.talar.core.database.OutboxDao;
import af.talar.core.network.TalarApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class BookingRepositoryImpl_Factory implements Factory<BookingRepositoryImpl> {
  private final Provider<TalarApi> apiProvider;

  private final Provider<BookingDao> bookingDaoProvider;

  private final Provider<OutboxDao> outboxDaoProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  private final Provider<Json> jsonProvider;

  public BookingRepositoryImpl_Factory(Provider<TalarApi> apiProvider,
      Provider<BookingDao> bookingDaoProvider, Provider<OutboxDao> outboxDaoProvider,
      Provider<SyncScheduler> syncSchedulerProvider, Provider<Json> jsonProvider) {
    this.apiProvider = apiProvider;
    this.bookingDaoProvider = bookingDaoProvider;
    this.outboxDaoProvider = outboxDaoProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public BookingRepositoryImpl get() {
    // Values are fetched in the constructor's parameter order. Because all five types differ,
    // passing them in any other order would fail to compile rather than wire the wrong dependency.
    return newInstance(apiProvider.get(), bookingDaoProvider.get(), outboxDaoProvider.get(), syncSchedulerProvider.get(), jsonProvider.get());
  }

  public static BookingRepositoryImpl_Factory create(Provider<TalarApi> apiProvider,
      Provider<BookingDao> bookingDaoProvider, Provider<OutboxDao> outboxDaoProvider,
      Provider<SyncScheduler> syncSchedulerProvider, Provider<Json> jsonProvider) {
    return new BookingRepositoryImpl_Factory(apiProvider, bookingDaoProvider, outboxDaoProvider, syncSchedulerProvider, jsonProvider);
  }

  public static BookingRepositoryImpl newInstance(TalarApi api, BookingDao bookingDao,
      OutboxDao outboxDao, SyncScheduler syncScheduler, Json json) {
    return new BookingRepositoryImpl(api, bookingDao, outboxDao, syncScheduler, json);
  }
}
