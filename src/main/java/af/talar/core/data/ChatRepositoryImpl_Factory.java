/*
 * Creates a ChatRepositoryImpl backed by FirebaseAuth and FirebaseFirestore. The factory keeps one
 * provider for each, and get() reads both at call time. It passes them to newInstance, the single
 * place that calls the repository constructor.
 */
package af.talar.core.data;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatRepositoryImpl_Factory implements Factory<ChatRepositoryImpl> {
  private final Provider<FirebaseAuth> firebaseAuthProvider;

  private final Provider<FirebaseFirestore> firestoreProvider;

  public ChatRepositoryImpl_Factory(Provider<FirebaseAuth> firebaseAuthProvider,
      Provider<FirebaseFirestore> firestoreProvider) {
    this.firebaseAuthProvider = firebaseAuthProvider;
    this.firestoreProvider = firestoreProvider;
  }

  @Override
  public ChatRepositoryImpl get() {
    return newInstance(firebaseAuthProvider.get(), firestoreProvider.get());
  }

  public static ChatRepositoryImpl_Factory create(Provider<FirebaseAuth> firebaseAuthProvider,
      Provider<FirebaseFirestore> firestoreProvider) {
    return new ChatRepositoryImpl_Factory(firebaseAuthProvider, firestoreProvider);
  }

  /**
   * Used by get(), and callable directly when both Firebase objects are already at hand. It adds
   * no checks of its own on the arguments.
   */
  public static ChatRepositoryImpl newInstance(FirebaseAuth firebaseAuth,
      FirebaseFirestore firestore) {
    return new ChatRepositoryImpl(firebaseAuth, firestore);
  }
}
