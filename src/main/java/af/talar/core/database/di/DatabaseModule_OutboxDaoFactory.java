/*
 * Supplies an OutboxDao the same way as the other database factories: the TalarDatabase is fetched
 * from its provider on every get() and given to DatabaseModule.INSTANCE.outboxDao.
 */
package af.talar.core.database.di;

import af.talar.core.database.OutboxDao;
import af.talar.core.database.TalarDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_OutboxDaoFactory implements Factory<OutboxDao> {
  private final Provider<TalarDatabase> dbProvider;

  public DatabaseModule_OutboxDaoFactory(Provider<TalarDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public OutboxDao get() {
    return outboxDao(dbProvider.get());
  }

  public static DatabaseModule_OutboxDaoFactory create(Provider<TalarDatabase> dbProvider) {
    return new DatabaseModule_OutboxDaoFactory(dbProvider);
  }

  /**
   * A null DAO from the module stops here with an exception from checkNotNullFromProvides.
   */
  public static OutboxDao outboxDao(TalarDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.outboxDao(db));
  }
}
