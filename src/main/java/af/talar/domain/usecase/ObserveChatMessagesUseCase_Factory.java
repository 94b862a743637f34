/*
 * Supplies ObserveChatMessagesUseCase: the ChatRepository is fetched from chatsProvider when get()
 * runs, not at construction, and a new use case is built around it on every call.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.ChatRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ObserveChatMessagesUseCase_Factory implements Factory<ObserveChatMessagesUseCase> {
  private final Provider<ChatRepository> chatsProvider;

  public ObserveChatMessagesUseCase_Factory(Provider<ChatRepository> chatsProvider) {
    this.chatsProvider = chatsProvider;
  }

  @Override
  public ObserveChatMessagesUseCase get() {
    return newInstance(chatsProvider.get());
  }

  public static ObserveChatMessagesUseCase_Factory create(
      Provider<ChatRepository> chatsProvider) {
    return new ObserveChatMessagesUseCase_Factory(chatsProvider);
  }

  /**
   * Can be used directly with a ChatRepository obtained elsewhere.
   */
  public static ObserveChatMessagesUseCase newInstance(ChatRepository chats) {
    return new ObserveChatMessagesUseCase(chats);
  }
}
