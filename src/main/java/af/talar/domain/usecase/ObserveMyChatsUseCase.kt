/*
 * Returns the Flow from ChatRepository.observeMyChats, which emits lists of chat threads; invoke
 * takes no arguments and does not suspend.
 */
package af.talar.domain.usecase

import af.talar.core.model.ChatThread
import af.talar.domain.repository.ChatRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class ObserveMyChatsUseCase @Inject constructor(
    private val chats: ChatRepository,
) {
    operator fun invoke(): Flow<List<ChatThread>> = chats.observeMyChats()
}
