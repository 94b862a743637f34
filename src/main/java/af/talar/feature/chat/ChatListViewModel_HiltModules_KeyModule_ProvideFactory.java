/*
 * Wraps KeyModule's marker flag as a Dagger Factory of Boolean. get() boxes the result of
 * provide(), which forwards to ChatListViewModel_HiltModules.KeyModule.provide(). create() returns
 * one shared factory instance.
 */
package af.talar.feature.chat;

import dagger.internal.Factory;

public final class ChatListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChatListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChatListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class: INSTANCE is built when create() first touches this class. JVM class
   * initialization runs once, even across threads.
   */
  private static final class InstanceHolder {
    private static final ChatListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
