/*
 * Supplies NotificationsViewModel instances to the injector from two use-case providers, either
 * through a factory built with create() or directly through newInstance().
 */
package af.talar.feature.notifications;

import af.talar.domain.usecase.MarkNotificationReadUseCase;
import af.talar.domain.usecase.ObserveNotificationsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new NotificationsViewModel on every get(); both use cases are fetched from their
 * providers each time.
 */
public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  private final Provider<ObserveNotificationsUseCase> observeNotificationsProvider;

  private final Provider<MarkNotificationReadUseCase> markReadProvider;

  public NotificationsViewModel_Factory(
      Provider<ObserveNotificationsUseCase> observeNotificationsProvider,
      Provider<MarkNotificationReadUseCase> markReadProvider) {
    this.observeNotificationsProvider = observeNotificationsProvider;
    this.markReadProvider = markReadProvider;
  }

  @Override
  public NotificationsViewModel get() {
    // Each get() asks both providers again; whether they hand back shared use cases depends on how
    // those providers are scoped.
    return newInstance(observeNotificationsProvider.get(), markReadProvider.get());
  }

  /**
   * Equivalent to the constructor; the providers are held, not called, until get().
   */
  public static NotificationsViewModel_Factory create(
      Provider<ObserveNotificationsUseCase> observeNotificationsProvider,
      Provider<MarkNotificationReadUseCase> markReadProvider) {
    return new NotificationsViewModel_Factory(observeNotificationsProvider, markReadProvider);
  }

  /**
   * Builds the view model from ready use cases without touching any provider; get() delegates
   * here.
   */
  public static NotificationsViewModel newInstance(ObserveNotificationsUseCase observeNotifications,
      MarkNotificationReadUseCase markRead) {
    return new NotificationsViewModel(observeNotifications, markRead);
  }
}
