/*
 * Builds MyBookingsViewModel instances from five use-case providers; unlike the booking and
 * contract factories, it takes no SavedStateHandle. Providers are stored at construction and only
 * resolved in get. get passes one value from each provider to newInstance and on to the view
 * model's constructor.
 */
package af.talar.feature.booking;

import af.talar.domain.usecase.ObserveMyBookingsUseCase;
import af.talar.domain.usecase.ObservePendingSyncCountUseCase;
import af.talar.domain.usecase.RefreshMyBookingsUseCase;
import af.talar.domain.usecase.SubmitReviewUseCase;
import af.talar.domain.usecase.SyncNowUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyBookingsViewModel_Factory implements Factory<MyBookingsViewModel> {
  /**
   * Providers rather than values, so each get call asks every one of them again.
   */
  private final Provider<ObserveMyBookingsUseCase> observeMyBookingsProvider;

  private final Provider<ObservePendingSyncCountUseCase> observePendingSyncCountProvider;

  private final Provider<RefreshMyBookingsUseCase> refreshMyBookingsProvider;

  private final Provider<SyncNowUseCase> syncNowProvider;

  private final Provider<SubmitReviewUseCase> submitReviewProvider;

  /**
   * Only stores the five providers; nothing is built here.
   */
  public MyBookingsViewModel_Factory(
      Provider<ObserveMyBookingsUseCase> observeMyBookingsProvider,
      Provider<ObservePendingSyncCountUseCase> observePendingSyncCountProvider,
      Provider<RefreshMyBookingsUseCase> refreshMyBookingsProvider,
      Provider<SyncNowUseCase> syncNowProvider,
      Provider<SubmitReviewUseCase> submitReviewProvider) {
    this.observeMyBookingsProvider = observeMyBookingsProvider;
    this.observePendingSyncCountProvider = observePendingSyncCountProvider;
    this.refreshMyBookingsProvider = refreshMyBookingsProvider;
    this.syncNowProvider = syncNowProvider;
    this.submitReviewProvider = submitReviewProvider;
  }

  /**
   * Each call yields a new MyBookingsViewModel. Arguments resolve left to right, from
   * observeMyBookingsProvider to submitReviewProvider, so an exception from one skips the rest.
   */
  @Override
  public MyBookingsViewModel get() {
    return newInstance(observeMyBookingsProvider.get(), observePendingSyncCountProvider.get(), refreshMyBookingsProvider.get(), syncNowProvider.get(), submitReviewProvider.get());
  }

  /**
   * Static equivalent of the constructor, returning a new factory per call.
   */
  public static MyBookingsViewModel_Factory create(
      Provider<ObserveMyBookingsUseCase> observeMyBookingsProvider,
      Provider<ObservePendingSyncCountUseCase> observePendingSyncCountProvider,
      Provider<RefreshMyBookingsUseCase> refreshMyBookingsProvider,
      Provider<SyncNowUseCase> syncNowProvider,
      Provider<SubmitReviewUseCase> submitReviewProvider) {
    return new MyBookingsViewModel_Factory(observeMyBookingsProvider, observePendingSyncCountProvider, refreshMyBookingsProvider, syncNowProvider, submitReviewProvider);
  }

  /**
   * Builds the view model from ready values with no providers. get goes through here, so both
   * routes call the constructor the same way.
   */
  public static MyBookingsViewModel newInstance(ObserveMyBookingsUseCase observeMyBookings,
      ObservePendingSyncCountUseCase observePendingSyncCount,
      RefreshMyBookingsUseCase refreshMyBookings, SyncNowUseCase syncNow,
      SubmitReviewUseCase submitReview) {
    return new MyBookingsViewModel(observeMyBookings, observePendingSyncCount, refreshMyBookings, syncNow, submitReview);
  }
}
