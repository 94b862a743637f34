/*
 * Supplies a BookingDao by taking a TalarDatabase from its provider on each get() and handing it
 * to DatabaseModule.INSTANCE.bookingDao.
 */
package af.talar.core.database.di;

import af.talar.core.database.BookingDao;
import af.talar.core.database.TalarDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_BookingDaoFactory implements Factory<BookingDao> {
  private final Provider<TalarDatabase> dbProvider;

  public DatabaseModule_BookingDaoFactory(Provider<TalarDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public BookingDao get() {
    return bookingDao(dbProvider.get());
  }

  public static DatabaseModule_BookingDaoFactory create(Provider<TalarDatabase> dbProvider) {
    return new DatabaseModule_BookingDaoFactory(dbProvider);
  }

  /**
   * Callers that already hold a database can use this directly; if the module method returns null,
   * checkNotNullFromProvides throws instead of passing null on.
   */
  public static BookingDao bookingDao(TalarDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.bookingDao(db));
  }
}
