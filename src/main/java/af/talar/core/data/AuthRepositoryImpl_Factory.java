/*
 * Builds an AuthRepositoryImpl from a FirebaseAuth and a TalarApi. get() pulls one value from each
 * stored provider and hands both to newInstance, which calls the constructor. create() only wraps
 * the two providers into a factory.
 */
package af.talar.core.data;

import af.talar.core.network.TalarApi;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<FirebaseAuth> firebaseAuthProvider;

  private final Provider<TalarApi> apiProvider;

  public AuthRepositoryImpl_Factory(Provider<FirebaseAuth> firebaseAuthProvider,
      Provider<TalarApi> apiProvider) {
    this.firebaseAuthProvider = firebaseAuthProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // Provider values are fetched when get() is called, not when the factory is made, so create()
    // can run before the dependencies exist.
    return newInstance(firebaseAuthProvider.get(), apiProvider.get());
  }

  public static AuthRepositoryImpl_Factory create(Provider<FirebaseAuth> firebaseAuthProvider,
      Provider<TalarApi> apiProvider) {
    return new AuthRepositoryImpl_Factory(firebaseAuthProvider, apiProvider);
  }

  public static AuthRepositoryImpl newInstance(FirebaseAuth firebaseAuth, TalarApi api) {
    return new AuthRepositoryImpl(firebaseAuth, api);
  }
}
