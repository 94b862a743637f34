/*
 * A Dagger factory for the Boolean key flag of SessionViewModel; get and the static provide both
 * forward each call to SessionViewModel_HiltModules.KeyModule.provide.
 */
package af.talar.app;

import dagger.internal.Factory;

public final class SessionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SessionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SessionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds the one shared, stateless instance on first use of create.
   */
  private static final class InstanceHolder {
    private static final SessionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SessionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
