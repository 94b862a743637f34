/*
 * Serves KeyModule's marker value through Dagger's Factory interface, reusing a single instance
 * because the factory keeps no state.
 */
package af.talar.feature.booking;

import dagger.internal.Factory;

public final class MyBookingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyBookingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyBookingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM initializes INSTANCE exactly once, when create first touches this class,
   * even under concurrent calls.
   */
  private static final class InstanceHolder {
    private static final MyBookingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyBookingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
