/*
 * A Dagger factory for the Boolean key flag of ProfileViewModel; get and the static provide both
 * forward to ProfileViewModel_HiltModules.KeyModule.provide.
 */
package af.talar.feature.auth;

import dagger.internal.Factory;

public final class ProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProfileViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM builds this single instance on first use of create.
   */
  private static final class InstanceHolder {
    private static final ProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
