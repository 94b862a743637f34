/*
 * Creates UpdateDisplayNameUseCase instances on demand, drawing the AuthRepository from the held
 * Provider each time one is requested.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateDisplayNameUseCase_Factory implements Factory<UpdateDisplayNameUseCase> {
  private final Provider<AuthRepository> authProvider;

  public UpdateDisplayNameUseCase_Factory(Provider<AuthRepository> authProvider) {
    this.authProvider = authProvider;
  }

  @Override
  public UpdateDisplayNameUseCase get() {
    // Each call constructs a fresh use case; the repository's reuse depends on the provider's
    // scope.
    return newInstance(authProvider.get());
  }

  public static UpdateDisplayNameUseCase_Factory create(Provider<AuthRepository> authProvider) {
    return new UpdateDisplayNameUseCase_Factory(authProvider);
  }

  /**
   * Construction path for code that already holds an AuthRepository.
   */
  public static UpdateDisplayNameUseCase newInstance(AuthRepository auth) {
    return new UpdateDisplayNameUseCase(auth);
  }
}
