/*
 * Exposes ChatThreadViewModel's key-set marker as a Dagger Factory of Boolean. get() boxes
 * provide(), which forwards to KeyModule.provide(). create() hands out a single shared factory.
 */
package af.talar.feature.chat;

import dagger.internal.Factory;

public final class ChatThreadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChatThreadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChatThreadViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class: INSTANCE is created on the first create() call. Class initialization guarantees
   * it is built exactly once.
   */
  private static final class InstanceHolder {
    private static final ChatThreadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatThreadViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
