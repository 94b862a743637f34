/*
 * Builds BookingViewModel instances for dependency injection from nine providers: a
 * SavedStateHandle, seven use cases and an AuthRepository. The constructor and create only store
 * the providers, and nothing is resolved until get. get pulls one value from every provider and
 * passes them through newInstance to the view model's constructor. newInstance can also be called
 * directly with ready-made dependencies, bypassing the providers entirely.
 */
package af.talar.feature.booking;

import af.talar.domain.repository.AuthRepository;
import af.talar.domain.usecase.CreateBookingUseCase;
import af.talar.domain.usecase.GetAvailabilityUseCase;
import af.talar.domain.usecase.GetHallDetailUseCase;
import af.talar.domain.usecase.GetServicesUseCase;
import af.talar.domain.usecase.JoinWaitlistUseCase;
import af.talar.domain.usecase.RequestQuoteUseCase;
import af.talar.domain.usecase.UpdateDisplayNameUseCase;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookingViewModel_Factory implements Factory<BookingViewModel> {
  /**
   * Providers are held rather than their values, so each call to get asks them again; whether that
   * yields a shared or a fresh object depends on how each provider was bound.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetHallDetailUseCase> getHallDetailProvider;

  private final Provider<GetAvailabilityUseCase> getAvailabilityProvider;

  private final Provider<GetServicesUseCase> getServicesProvider;

  private final Provider<RequestQuoteUseCase> requestQuoteProvider;

  private final Provider<CreateBookingUseCase> createBookingProvider;

  private final Provider<JoinWaitlistUseCase> joinWaitlistProvider;

  private final Provider<UpdateDisplayNameUseCase> updateDisplayNameProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * Stores the providers without calling them, so building the factory never triggers construction
   * of any dependency.
   */
  public BookingViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetHallDetailUseCase> getHallDetailProvider,
      Provider<GetAvailabilityUseCase> getAvailabilityProvider,
      Provider<GetServicesUseCase> getServicesProvider,
      Provider<RequestQuoteUseCase> requestQuoteProvider,
      Provider<CreateBookingUseCase> createBookingProvider,
      Provider<JoinWaitlistUseCase> joinWaitlistProvider,
      Provider<UpdateDisplayNameUseCase> updateDisplayNameProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getHallDetailProvider = getHallDetailProvider;
    this.getAvailabilityProvider = getAvailabilityProvider;
    this.getServicesProvider = getServicesProvider;
    this.requestQuoteProvider = requestQuoteProvider;
    this.createBookingProvider = createBookingProvider;
    this.joinWaitlistProvider = joinWaitlistProvider;
    this.updateDisplayNameProvider = updateDisplayNameProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * Each call builds a new BookingViewModel. Java evaluates the arguments left to right, from
   * savedStateHandleProvider through authRepositoryProvider, so if one provider throws, the later
   * ones are not asked and no view model is made.
   */
  @Override
  public BookingViewModel get() {
    return newInstance(savedStateHandleProvider.get(), getHallDetailProvider.get(), getAvailabilityProvider.get(), getServicesProvider.get(), requestQuoteProvider.get(), createBookingProvider.get(), joinWaitlistProvider.get(), updateDisplayNameProvider.get(), authRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, returning a new factory on every call.
   */
  public static BookingViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetHallDetailUseCase> getHallDetailProvider,
      Provider<GetAvailabilityUseCase> getAvailabilityProvider,
      Provider<GetServicesUseCase> getServicesProvider,
      Provider<RequestQuoteUseCase> requestQuoteProvider,
      Provider<CreateBookingUseCase> createBookingProvider,
      Provider<JoinWaitlistUseCase> joinWaitlistProvider,
      Provider<UpdateDisplayNameUseCase> updateDisplayNameProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new BookingViewModel_Factory(savedStateHandleProvider, getHallDetailProvider, getAvailabilityProvider, getServicesProvider, requestQuoteProvider, createBookingProvider, joinWaitlistProvider, updateDisplayNameProvider, authRepositoryProvider);
  }

  /**
   * Constructs the view model straight from concrete dependencies, with no provider involved; get
   * funnels through here, so both routes call the constructor in the same way.
   */
  public static BookingViewModel newInstance(SavedStateHandle savedStateHandle,
      GetHallDetailUseCase getHallDetail, GetAvailabilityUseCase getAvailability,
      GetServicesUseCase getServices, RequestQuoteUseCase requestQuote,
      CreateBookingUseCase createBooking, JoinWaitlistUseCase joinWaitlist,
      UpdateDisplayNameUseCase updateDisplayName, AuthRepository authRepository) {
    return new BookingViewModel(savedStateHandle, getHallDetail, getAvailability, getServices, requestQuote, createBooking, joinWaitlist, updateDisplayName, authRepository);
  }
}
