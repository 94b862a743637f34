/*
 * Produces a FavoritesRepositoryImpl from FirebaseAuth and FirebaseFirestore. Construction and
 * create() only keep the two providers, and nothing is resolved until get(). get() reads both
 * providers and forwards the values through newInstance to the repository constructor.
 */
package af.talar.core.data;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesRepositoryImpl_Factory implements Factory<FavoritesRepositoryImpl> {
  private final Provider<FirebaseAuth> firebaseAuthProvider;

  private final Provider<FirebaseFirestore> firestoreProvider;

  public FavoritesRepositoryImpl_Factory(Provider<FirebaseAuth> firebaseAuthProvider,
      Provider<FirebaseFirestore> firestoreProvider) {
    this.firebaseAuthProvider = firebaseAuthProvider;
    this.firestoreProvider = firestoreProvider;
  }

  @Override
  public FavoritesRepositoryImpl get() {
    // A new repository object is constructed on every call, since this factory keeps no reference
    // to earlier results.
    return newInstance(firebaseAuthProvider.get(), firestoreProvider.get());
  }

  public static FavoritesRepositoryImpl_Factory create(
      Provider<FirebaseAuth> firebaseAuthProvider,
      Provider<FirebaseFirestore> firestoreProvider) {
    return new FavoritesRepositoryImpl_Factory(firebaseAuthProvider, firestoreProvider);
  }

  /**
   * Argument order matches the constructor: auth first, then firestore.
   */
  public static FavoritesRepositoryImpl newInstance(FirebaseAuth firebaseAuth,
      FirebaseFirestore firestore) {
    return new FavoritesRepositoryImpl(firebaseAuth, firestore);
  }
}
