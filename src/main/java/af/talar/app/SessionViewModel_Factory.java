/*
 * Builds SessionViewModel for Dagger from two providers, an auth repository and a notifications
 * use case; create wraps the providers, get resolves them, and newInstance calls the constructor
 * with the resolved values.
 */
package af.talar.app;

import af.talar.domain.repository.AuthRepository;
import af.talar.domain.usecase.ObserveNotificationsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionViewModel_Factory implements Factory<SessionViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ObserveNotificationsUseCase> observeNotificationsProvider;

  public SessionViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<ObserveNotificationsUseCase> observeNotificationsProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.observeNotificationsProvider = observeNotificationsProvider;
  }

  @Override
  public SessionViewModel get() {
    // Resolves both providers on every call, so each get returns a fresh SessionViewModel.
    return newInstance(authRepositoryProvider.get(), observeNotificationsProvider.get());
  }

  public static SessionViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ObserveNotificationsUseCase> observeNotificationsProvider) {
    return new SessionViewModel_Factory(authRepositoryProvider, observeNotificationsProvider);
  }

  /**
   * Direct constructor path for callers that already hold both dependencies, skipping the
   * providers.
   */
  public static SessionViewModel newInstance(AuthRepository authRepository,
      ObserveNotificationsUseCase observeNotifications) {
    return new SessionViewModel(authRepository, observeNotifications);
  }
}
