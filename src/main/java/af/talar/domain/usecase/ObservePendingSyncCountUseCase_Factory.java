/*
 * Supplies ObservePendingSyncCountUseCase: a BookingRepository is fetched from bookingsProvider at
 * each get() and passed to newInstance, which builds a new use case; the factory holds no other
 * state.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.BookingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ObservePendingSyncCountUseCase_Factory implements Factory<ObservePendingSyncCountUseCase> {
  private final Provider<BookingRepository> bookingsProvider;

  public ObservePendingSyncCountUseCase_Factory(Provider<BookingRepository> bookingsProvider) {
    this.bookingsProvider = bookingsProvider;
  }

  @Override
  public ObservePendingSyncCountUseCase get() {
    return newInstance(bookingsProvider.get());
  }

  public static ObservePendingSyncCountUseCase_Factory create(
      Provider<BookingRepository> bookingsProvider) {
    return new ObservePendingSyncCountUseCase_Factory(bookingsProvider);
  }

  /**
   * A static constructor path for callers that already hold a BookingRepository rather than a
   * provider.
   */
  public static ObservePendingSyncCountUseCase newInstance(BookingRepository bookings) {
    return new ObservePendingSyncCountUseCase(bookings);
  }
}
