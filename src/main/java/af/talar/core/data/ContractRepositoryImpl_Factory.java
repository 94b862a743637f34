/*
 * Produces a ContractRepositoryImpl that combines the TalarApi network client with FirebaseAuth
 * and FirebaseFirestore. Three providers are stored at construction. get() resolves them in the
 * order api, auth, firestore and passes the results to newInstance, which calls the constructor.
 * create() is a static way to build the factory from the same three providers.
 */
package af.talar.core.data;

import af.talar.core.network.TalarApi;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContractRepositoryImpl_Factory implements Factory<ContractRepositoryImpl> {
  private final Provider<TalarApi> apiProvider;

  private final Provider<FirebaseAuth> firebaseAuthProvider;

  private final Provider<FirebaseFirestore> firestoreProvider;

  public ContractRepositoryImpl_Factory(Provider<TalarApi> apiProvider,
      Provider<FirebaseAuth> firebaseAuthProvider,
      Provider<FirebaseFirestore> firestoreProvider) {
    this.apiProvider = apiProvider;
    this.firebaseAuthProvider = firebaseAuthProvider;
    this.firestoreProvider = firestoreProvider;
  }

  @Override
  public ContractRepositoryImpl get() {
    // Each call resolves all three providers afresh, so the factory holds no repository between
    // calls.
    return newInstance(apiProvider.get(), firebaseAuthProvider.get(), firestoreProvider.get());
  }

  public static ContractRepositoryImpl_Factory create(Provider<TalarApi> apiProvider,
      Provider<FirebaseAuth> firebaseAuthProvider,
      Provider<FirebaseFirestore> firestoreProvider) {
    return new ContractRepositoryImpl_Factory(apiProvider, firebaseAuthProvider, firestoreProvider);
  }

  public static ContractRepositoryImpl newInstance(TalarApi api, FirebaseAuth firebaseAuth,
      FirebaseFirestore firestore) {
    return new ContractRepositoryImpl(api, firebaseAuth, firestore);
  }
}
