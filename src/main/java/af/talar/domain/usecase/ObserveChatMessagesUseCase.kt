/*
 * Returns ChatRepository's Flow of message lists for one chat; invoke does not suspend, so it can
 * be called from outside a coroutine.
 */
package af.talar.domain.usecase

import af.talar.core.model.ChatMessage
import af.talar.domain.repository.ChatRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class ObserveChatMessagesUseCase @Inject constructor(
    private val chats: ChatRepository,
) {
    operator fun invoke(chatId: String): Flow<List<ChatMessage>> = chats.observeMessages(chatId)
}
