/*
 * Builds ProfileViewModel instances for Dagger from an AuthRepository provider and an
 * UpdateDisplayNameUseCase provider. The use case provider can itself be backed by
 * UpdateDisplayNameUseCase_Factory, which draws on an AuthRepository too, so the view model may
 * reach the repository both directly and through the use case.
 */
package af.talar.feature.auth;

import af.talar.domain.repository.AuthRepository;
import af.talar.domain.usecase.UpdateDisplayNameUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UpdateDisplayNameUseCase> updateDisplayNameProvider;

  public ProfileViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<UpdateDisplayNameUseCase> updateDisplayNameProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.updateDisplayNameProvider = updateDisplayNameProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Resolves both providers on each call and passes them in constructor order, repository first
    // and use case second, so every get returns a new view model.
    return newInstance(authRepositoryProvider.get(), updateDisplayNameProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<UpdateDisplayNameUseCase> updateDisplayNameProvider) {
    return new ProfileViewModel_Factory(authRepositoryProvider, updateDisplayNameProvider);
  }

  /**
   * Bypasses providers for callers that already hold both resolved dependencies.
   */
  public static ProfileViewModel newInstance(AuthRepository authRepository,
      UpdateDisplayNameUseCase updateDisplayName) {
    return new ProfileViewModel(authRepository, updateDisplayName);
  }
}
