/*
 * Creates RequestQuoteUseCase objects for Dagger, deferring the lookup of the BookingRepository
 * until get is called rather than at factory construction.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.BookingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestQuoteUseCase_Factory implements Factory<RequestQuoteUseCase> {
  private final Provider<BookingRepository> bookingsProvider;

  public RequestQuoteUseCase_Factory(Provider<BookingRepository> bookingsProvider) {
    this.bookingsProvider = bookingsProvider;
  }

  @Override
  public RequestQuoteUseCase get() {
    // Resolves the repository at call time and delegates to newInstance, so each call yields a
    // separate use case object.
    return newInstance(bookingsProvider.get());
  }

  public static RequestQuoteUseCase_Factory create(Provider<BookingRepository> bookingsProvider) {
    return new RequestQuoteUseCase_Factory(bookingsProvider);
  }

  /**
   * Direct constructor path that needs a resolved repository instead of a provider.
   */
  public static RequestQuoteUseCase newInstance(BookingRepository bookings) {
    return new RequestQuoteUseCase(bookings);
  }
}
