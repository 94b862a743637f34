/*
 * Supplies a HallDao: each get() asks the provider for a TalarDatabase and passes it to
 * DatabaseModule.INSTANCE.hallDao, so the database is resolved when the DAO is requested, not when
 * the factory is built.
 */
package af.talar.core.database.di;

import af.talar.core.database.HallDao;
import af.talar.core.database.TalarDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_HallDaoFactory implements Factory<HallDao> {
  private final Provider<TalarDatabase> dbProvider;

  public DatabaseModule_HallDaoFactory(Provider<TalarDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public HallDao get() {
    return hallDao(dbProvider.get());
  }

  public static DatabaseModule_HallDaoFactory create(Provider<TalarDatabase> dbProvider) {
    return new DatabaseModule_HallDaoFactory(dbProvider);
  }

  /**
   * If the module returns null for the DAO, checkNotNullFromProvides throws here.
   */
  public static HallDao hallDao(TalarDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.hallDao(db));
  }
}
