/*
 * Builds a NotificationsRepositoryImpl from FirebaseAuth and FirebaseFirestore. The two providers
 * stay unresolved until get(), which reads each once and routes both through newInstance to the
 * repository constructor. create() is the static entry point for making the factory.
 */
package af.talar.core.data;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsRepositoryImpl_Factory implements Factory<NotificationsRepositoryImpl> {
  private final Provider<FirebaseAuth> firebaseAuthProvider;

  private final Provider<FirebaseFirestore> firestoreProvider;

  public NotificationsRepositoryImpl_Factory(Provider<FirebaseAuth> firebaseAuthProvider,
      Provider<FirebaseFirestore> firestoreProvider) {
    this.firebaseAuthProvider = firebaseAuthProvider;
    this.firestoreProvider = firestoreProvider;
  }

  @Override
  public NotificationsRepositoryImpl get() {
    // Auth is resolved before Firestore. Each call yields a newly constructed repository, because
    // no result is stored.
    return newInstance(firebaseAuthProvider.get(), firestoreProvider.get());
  }

  public static NotificationsRepositoryImpl_Factory create(
      Provider<FirebaseAuth> firebaseAuthProvider,
      Provider<FirebaseFirestore> firestoreProvider) {
    return new NotificationsRepositoryImpl_Factory(firebaseAuthProvider, firestoreProvider);
  }

  public static NotificationsRepositoryImpl newInstance(FirebaseAuth firebaseAuth,
      FirebaseFirestore firestore) {
    return new NotificationsRepositoryImpl(firebaseAuth, firestore);
  }
}
