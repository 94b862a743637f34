/*
 * Constructs AuthViewModel instances for Dagger from two providers, one for the FirebaseAuth
 * client and one for the AuthRepository. Both dependencies are resolved only when get runs, and
 * create and newInstance give two entry points: one keeps the providers for later, the other
 * builds immediately from resolved values.
 */
package af.talar.feature.auth;

import af.talar.domain.repository.AuthRepository;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<FirebaseAuth> firebaseAuthProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public AuthViewModel_Factory(Provider<FirebaseAuth> firebaseAuthProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.firebaseAuthProvider = firebaseAuthProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public AuthViewModel get() {
    // Both providers are queried on every call, so each get builds a new view model; argument
    // order must match the AuthViewModel constructor, FirebaseAuth first.
    return newInstance(firebaseAuthProvider.get(), authRepositoryProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<FirebaseAuth> firebaseAuthProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new AuthViewModel_Factory(firebaseAuthProvider, authRepositoryProvider);
  }

  /**
   * Builds the view model from values that are already resolved, with no Provider lookup.
   */
  public static AuthViewModel newInstance(FirebaseAuth firebaseAuth, AuthRepository authRepository) {
    return new AuthViewModel(firebaseAuth, authRepository);
  }
}
