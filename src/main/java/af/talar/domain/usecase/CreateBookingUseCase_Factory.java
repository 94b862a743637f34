/*
 * Produces CreateBookingUseCase instances: each get() resolves a BookingRepository from
 * bookingsProvider and passes it to newInstance, which calls the constructor, so no use case
 * object is cached between calls.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.BookingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateBookingUseCase_Factory implements Factory<CreateBookingUseCase> {
  private final Provider<BookingRepository> bookingsProvider;

  public CreateBookingUseCase_Factory(Provider<BookingRepository> bookingsProvider) {
    this.bookingsProvider = bookingsProvider;
  }

  @Override
  public CreateBookingUseCase get() {
    return newInstance(bookingsProvider.get());
  }

  public static CreateBookingUseCase_Factory create(
      Provider<BookingRepository> bookingsProvider) {
    return new CreateBookingUseCase_Factory(bookingsProvider);
  }

  /**
   * Can also be called directly when a BookingRepository is already available.
   */
  public static CreateBookingUseCase newInstance(BookingRepository bookings) {
    return new CreateBookingUseCase(bookings);
  }
}
