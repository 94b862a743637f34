/*
 * Supplies SendChatMessageUseCase objects to the injection graph, asking the ChatRepository
 * provider for a repository at each request.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.ChatRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendChatMessageUseCase_Factory implements Factory<SendChatMessageUseCase> {
  private final Provider<ChatRepository> chatsProvider;

  public SendChatMessageUseCase_Factory(Provider<ChatRepository> chatsProvider) {
    this.chatsProvider = chatsProvider;
  }

  @Override
  public SendChatMessageUseCase get() {
    // No instance is remembered between calls, so every get returns a newly constructed use case.
    return newInstance(chatsProvider.get());
  }

  public static SendChatMessageUseCase_Factory create(Provider<ChatRepository> chatsProvider) {
    return new SendChatMessageUseCase_Factory(chatsProvider);
  }

  /**
   * Builds the use case from a resolved ChatRepository, bypassing any Provider indirection.
   */
  public static SendChatMessageUseCase newInstance(ChatRepository chats) {
    return new SendChatMessageUseCase(chats);
  }
}
