/*
 * Exposes CompareViewModel's key-set marker as a Dagger Factory of Boolean. get() boxes provide(),
 * which forwards to KeyModule.provide(). create() returns one shared instance.
 */
package af.talar.feature.halls;

import dagger.internal.Factory;

public final class CompareViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CompareViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CompareViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class: INSTANCE is built on first use of create(), and only once.
   */
  private static final class InstanceHolder {
    private static final CompareViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CompareViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
