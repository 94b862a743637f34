/*
 * Builds RefreshMyBookingsUseCase objects through Dagger's Factory contract, resolving the
 * BookingRepository through its Provider on every request.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.BookingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefreshMyBookingsUseCase_Factory implements Factory<RefreshMyBookingsUseCase> {
  private final Provider<BookingRepository> bookingsProvider;

  public RefreshMyBookingsUseCase_Factory(Provider<BookingRepository> bookingsProvider) {
    this.bookingsProvider = bookingsProvider;
  }

  @Override
  public RefreshMyBookingsUseCase get() {
    // No caching happens here, so two calls give two distinct use cases, possibly wrapping the
    // same repository if the provider returns a scoped one.
    return newInstance(bookingsProvider.get());
  }

  public static RefreshMyBookingsUseCase_Factory create(Provider<BookingRepository> bookingsProvider) {
    return new RefreshMyBookingsUseCase_Factory(bookingsProvider);
  }

  /**
   * Skips the provider entirely and wires an already resolved repository straight into the
   * constructor.
   */
  public static RefreshMyBookingsUseCase newInstance(BookingRepository bookings) {
    return new RefreshMyBookingsUseCase(bookings);
  }
}
