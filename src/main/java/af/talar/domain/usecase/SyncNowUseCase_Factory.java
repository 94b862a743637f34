/*
 * Builds SyncNowUseCase objects for the injection graph, fetching the BookingRepository from its
 * Provider at each get call rather than up front.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.BookingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncNowUseCase_Factory implements Factory<SyncNowUseCase> {
  private final Provider<BookingRepository> bookingsProvider;

  public SyncNowUseCase_Factory(Provider<BookingRepository> bookingsProvider) {
    this.bookingsProvider = bookingsProvider;
  }

  @Override
  public SyncNowUseCase get() {
    // Nothing is cached here, so repeated calls produce separate use case instances over whatever
    // repository the provider returns.
    return newInstance(bookingsProvider.get());
  }

  public static SyncNowUseCase_Factory create(Provider<BookingRepository> bookingsProvider) {
    return new SyncNowUseCase_Factory(bookingsProvider);
  }

  /**
   * Wires an already resolved BookingRepository straight into the constructor.
   */
  public static SyncNowUseCase newInstance(BookingRepository bookings) {
    return new SyncNowUseCase(bookings);
  }
}
