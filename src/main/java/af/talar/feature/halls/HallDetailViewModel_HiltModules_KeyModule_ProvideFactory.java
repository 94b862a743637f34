/*
 * Provides HallDetailViewModel's key-set marker as a Dagger Factory of Boolean. get() boxes
 * provide(), which forwards to KeyModule.provide(). create() returns a single shared instance.
 */
package af.talar.feature.halls;

import dagger.internal.Factory;

public final class HallDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HallDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HallDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class: INSTANCE is created lazily on the first create() call. JVM class initialization
   * ensures only one is made.
   */
  private static final class InstanceHolder {
    private static final HallDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HallDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
