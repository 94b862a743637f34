/*
 * Produces MarkNotificationReadUseCase objects: get() asks notificationsProvider for a
 * NotificationsRepository, then newInstance passes it to the constructor. Every call returns a
 * separate use case, while whether the repository is shared is decided by its provider.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.NotificationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarkNotificationReadUseCase_Factory implements Factory<MarkNotificationReadUseCase> {
  private final Provider<NotificationsRepository> notificationsProvider;

  public MarkNotificationReadUseCase_Factory(
      Provider<NotificationsRepository> notificationsProvider) {
    this.notificationsProvider = notificationsProvider;
  }

  @Override
  public MarkNotificationReadUseCase get() {
    return newInstance(notificationsProvider.get());
  }

  public static MarkNotificationReadUseCase_Factory create(
      Provider<NotificationsRepository> notificationsProvider) {
    return new MarkNotificationReadUseCase_Factory(notificationsProvider);
  }

  /**
   * A static path that bypasses the provider when a NotificationsRepository is already in hand.
   */
  public static MarkNotificationReadUseCase newInstance(
      NotificationsRepository notifications) {
    return new MarkNotificationReadUseCase(notifications);
  }
}
