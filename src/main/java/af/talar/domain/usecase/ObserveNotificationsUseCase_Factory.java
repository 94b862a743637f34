/*
 * Creates ObserveNotificationsUseCase objects: get() resolves a NotificationsRepository through
 * notificationsProvider, and newInstance passes it to the constructor. Each call yields a distinct
 * use case built from whatever repository the provider returns.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.NotificationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ObserveNotificationsUseCase_Factory implements Factory<ObserveNotificationsUseCase> {
  private final Provider<NotificationsRepository> notificationsProvider;

  public ObserveNotificationsUseCase_Factory(
      Provider<NotificationsRepository> notificationsProvider) {
    this.notificationsProvider = notificationsProvider;
  }

  @Override
  public ObserveNotificationsUseCase get() {
    return newInstance(notificationsProvider.get());
  }

  public static ObserveNotificationsUseCase_Factory create(
      Provider<NotificationsRepository> notificationsProvider) {
    return new ObserveNotificationsUseCase_Factory(notificationsProvider);
  }

  /**
   * Shares the NotificationsRepository parameter type with the mark-as-read factory, so one
   * binding can serve both.
   */
  public static ObserveNotificationsUseCase newInstance(
      NotificationsRepository notifications) {
    return new ObserveNotificationsUseCase(notifications);
  }
}
