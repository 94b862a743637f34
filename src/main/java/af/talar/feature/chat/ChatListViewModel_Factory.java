/*
 * Builds ChatListViewModel instances for the Dagger graph. get() asks the stored provider for an
 * ObserveMyChatsUseCase on every call and passes it to newInstance, which calls the constructor.
 * Each call therefore returns a separate view model.
 */
package af.talar.feature.chat;

import af.talar.domain.usecase.ObserveMyChatsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatListViewModel_Factory implements Factory<ChatListViewModel> {
  private final Provider<ObserveMyChatsUseCase> observeMyChatsProvider;

  public ChatListViewModel_Factory(Provider<ObserveMyChatsUseCase> observeMyChatsProvider) {
    this.observeMyChatsProvider = observeMyChatsProvider;
  }

  @Override
  public ChatListViewModel get() {
    // The provider is queried on each call. Whether the use case object is shared between view
    // models depends on how that provider is bound.
    return newInstance(observeMyChatsProvider.get());
  }

  public static ChatListViewModel_Factory create(
      Provider<ObserveMyChatsUseCase> observeMyChatsProvider) {
    return new ChatListViewModel_Factory(observeMyChatsProvider);
  }

  /**
   * Takes a ready use case instead of a provider, so it can build the view model from an object
   * obtained elsewhere. get() also routes through here.
   */
  public static ChatListViewModel newInstance(ObserveMyChatsUseCase observeMyChats) {
    return new ChatListViewModel(observeMyChats);
  }
}
