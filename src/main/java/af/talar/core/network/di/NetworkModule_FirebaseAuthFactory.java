/*
 * Supplies FirebaseAuth from NetworkModule.INSTANCE.firebaseAuth(), which takes no inputs, so the
 * factory holds no state and one shared factory object serves every caller.
 */
package af.talar.core.network.di;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_FirebaseAuthFactory implements Factory<FirebaseAuth> {
  @Override
  public FirebaseAuth get() {
    return firebaseAuth();
  }

  public static NetworkModule_FirebaseAuthFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseAuth firebaseAuth() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.firebaseAuth());
  }

  /**
   * The JVM initializes this holder class only when create() first reads INSTANCE, so the shared
   * factory is built once, on first use.
   */
  private static final class InstanceHolder {
    private static final NetworkModule_FirebaseAuthFactory INSTANCE = new NetworkModule_FirebaseAuthFactory();
  }
}
