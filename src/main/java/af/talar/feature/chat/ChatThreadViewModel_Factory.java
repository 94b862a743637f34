/*
 * Builds ChatThreadViewModel instances from five providers: saved state, hall detail lookup, chat
 * id for hall, message observation and message sending. The constructor and create() only store
 * the providers. Each get() resolves all five once and passes them to newInstance, which calls the
 * view model's constructor. No state is shared between calls apart from the providers themselves,
 * so every get() yields a new view model.
 */
package af.talar.feature.chat;

import af.talar.domain.usecase.ChatIdForHallUseCase;
import af.talar.domain.usecase.GetHallDetailUseCase;
import af.talar.domain.usecase.ObserveChatMessagesUseCase;
import af.talar.domain.usecase.SendChatMessageUseCase;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatThreadViewModel_Factory implements Factory<ChatThreadViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetHallDetailUseCase> getHallDetailProvider;

  private final Provider<ChatIdForHallUseCase> chatIdForHallProvider;

  private final Provider<ObserveChatMessagesUseCase> observeMessagesProvider;

  private final Provider<SendChatMessageUseCase> sendChatMessageProvider;

  /**
   * Only stores the providers and calls none of them. Nothing is resolved until get() runs, so a
   * failing dependency surfaces at get() time rather than here.
   */
  public ChatThreadViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetHallDetailUseCase> getHallDetailProvider,
      Provider<ChatIdForHallUseCase> chatIdForHallProvider,
      Provider<ObserveChatMessagesUseCase> observeMessagesProvider,
      Provider<SendChatMessageUseCase> sendChatMessageProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getHallDetailProvider = getHallDetailProvider;
    this.chatIdForHallProvider = chatIdForHallProvider;
    this.observeMessagesProvider = observeMessagesProvider;
    this.sendChatMessageProvider = sendChatMessageProvider;
  }

  @Override
  public ChatThreadViewModel get() {
    // Resolves the providers left to right in parameter order. If one throws, the providers after
    // it are not called and no view model is built.
    return newInstance(savedStateHandleProvider.get(), getHallDetailProvider.get(), chatIdForHallProvider.get(), observeMessagesProvider.get(), sendChatMessageProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, with the same argument order.
   */
  public static ChatThreadViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetHallDetailUseCase> getHallDetailProvider,
      Provider<ChatIdForHallUseCase> chatIdForHallProvider,
      Provider<ObserveChatMessagesUseCase> observeMessagesProvider,
      Provider<SendChatMessageUseCase> sendChatMessageProvider) {
    return new ChatThreadViewModel_Factory(savedStateHandleProvider, getHallDetailProvider, chatIdForHallProvider, observeMessagesProvider, sendChatMessageProvider);
  }

  /**
   * Takes already-resolved dependencies, so the view model can be built without providers. get()
   * delegates here after resolving each one.
   */
  public static ChatThreadViewModel newInstance(SavedStateHandle savedStateHandle,
      GetHallDetailUseCase getHallDetail, ChatIdForHallUseCase chatIdForHall,
      ObserveChatMessagesUseCase observeMessages, SendChatMessageUseCase sendChatMessage) {
    return new ChatThreadViewModel(savedStateHandle, getHallDetail, chatIdForHall, observeMessages, sendChatMessage);
  }
}
