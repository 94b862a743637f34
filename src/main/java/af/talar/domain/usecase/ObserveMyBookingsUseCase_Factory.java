/*
 * Produces ObserveMyBookingsUseCase instances: each get() pulls a BookingRepository from
 * bookingsProvider and builds a new use case with it through newInstance.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.BookingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ObserveMyBookingsUseCase_Factory implements Factory<ObserveMyBookingsUseCase> {
  private final Provider<BookingRepository> bookingsProvider;

  public ObserveMyBookingsUseCase_Factory(Provider<BookingRepository> bookingsProvider) {
    this.bookingsProvider = bookingsProvider;
  }

  @Override
  public ObserveMyBookingsUseCase get() {
    return newInstance(bookingsProvider.get());
  }

  public static ObserveMyBookingsUseCase_Factory create(
      Provider<BookingRepository> bookingsProvider) {
    return new ObserveMyBookingsUseCase_Factory(bookingsProvider);
  }

  /**
   * Callers holding a BookingRepository can build the use case here without going through a
   * provider.
   */
  public static ObserveMyBookingsUseCase newInstance(BookingRepository bookings) {
    return new ObserveMyBookingsUseCase(bookings);
  }
}
