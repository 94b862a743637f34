/*
 * Supplies JoinWaitlistUseCase by resolving a BookingRepository from bookingsProvider at each
 * get() and building a new use case with it; no instance is stored.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.BookingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JoinWaitlistUseCase_Factory implements Factory<JoinWaitlistUseCase> {
  private final Provider<BookingRepository> bookingsProvider;

  public JoinWaitlistUseCase_Factory(Provider<BookingRepository> bookingsProvider) {
    this.bookingsProvider = bookingsProvider;
  }

  @Override
  public JoinWaitlistUseCase get() {
    return newInstance(bookingsProvider.get());
  }

  public static JoinWaitlistUseCase_Factory create(
      Provider<BookingRepository> bookingsProvider) {
    return new JoinWaitlistUseCase_Factory(bookingsProvider);
  }

  /**
   * Takes the same BookingRepository type as the booking-creation, my-bookings and pending-sync
   * factories.
   */
  public static JoinWaitlistUseCase newInstance(BookingRepository bookings) {
    return new JoinWaitlistUseCase(bookings);
  }
}
