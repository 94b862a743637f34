/*
 * Creates ChatIdForHallUseCase objects: get() fetches a ChatRepository from its provider, and
 * newInstance wraps it with a plain constructor call, so every get() returns a new use case.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.ChatRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatIdForHallUseCase_Factory implements Factory<ChatIdForHallUseCase> {
  private final Provider<ChatRepository> chatsProvider;

  public ChatIdForHallUseCase_Factory(Provider<ChatRepository> chatsProvider) {
    this.chatsProvider = chatsProvider;
  }

  @Override
  public ChatIdForHallUseCase get() {
    return newInstance(chatsProvider.get());
  }

  public static ChatIdForHallUseCase_Factory create(Provider<ChatRepository> chatsProvider) {
    return new ChatIdForHallUseCase_Factory(chatsProvider);
  }

  /**
   * Lets a caller that already has a ChatRepository build the use case without a provider.
   */
  public static ChatIdForHallUseCase newInstance(ChatRepository chats) {
    return new ChatIdForHallUseCase(chats);
  }
}
