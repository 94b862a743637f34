/*
 * Supplies the FirebaseFirestore instance returned by DataModule.Companion.firestore() and throws
 * if that call yields null. create() always returns one shared factory object.
 */
package af.talar.core.data.di;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_Companion_FirestoreFactory implements Factory<FirebaseFirestore> {
  @Override
  public FirebaseFirestore get() {
    return firestore();
  }

  public static DataModule_Companion_FirestoreFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseFirestore firestore() {
    return Preconditions.checkNotNullFromProvides(DataModule.Companion.firestore());
  }

  /**
   * Initialized only on first access through create(), which gives lazy construction that happens
   * once.
   */
  private static final class InstanceHolder {
    private static final DataModule_Companion_FirestoreFactory INSTANCE = new DataModule_Companion_FirestoreFactory();
  }
}
