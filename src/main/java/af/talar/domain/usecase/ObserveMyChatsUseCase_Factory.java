/*
 * Supplies ObserveMyChatsUseCase by fetching a ChatRepository from chatsProvider whenever get()
 * runs and building a new use case around it.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.ChatRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ObserveMyChatsUseCase_Factory implements Factory<ObserveMyChatsUseCase> {
  private final Provider<ChatRepository> chatsProvider;

  public ObserveMyChatsUseCase_Factory(Provider<ChatRepository> chatsProvider) {
    this.chatsProvider = chatsProvider;
  }

  @Override
  public ObserveMyChatsUseCase get() {
    return newInstance(chatsProvider.get());
  }

  public static ObserveMyChatsUseCase_Factory create(Provider<ChatRepository> chatsProvider) {
    return new ObserveMyChatsUseCase_Factory(chatsProvider);
  }

  /**
   * Takes the same ChatRepository type as the chat-id and chat-message factories in this package.
   */
  public static ObserveMyChatsUseCase newInstance(ChatRepository chats) {
    return new ObserveMyChatsUseCase(chats);
  }
}
