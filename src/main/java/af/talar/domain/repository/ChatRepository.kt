package af.talar.domain.repository

import af.talar.core.common.TalarResult
import af.talar.core.model.ChatMessage
import af.talar.core.model.ChatThread
import kotlinx.coroutines.flow.Flow

/** Hall-house chat. */
interface ChatRepository {
    /** Stable chat id for a hall; null while signed out. */
    fun chatIdForHall(hallId: String): String?

    /** Live inbox of every chat the current user is a participant of. */
    fun observeMyChats(): Flow<List<ChatThread>>
    /**
     * Takes a chat id, such as the one from chatIdForHall.
     */
    fun observeMessages(chatId: String): Flow<List<ChatMessage>>

    /**
     * Addressed by hall rather than by chat id, unlike observeMessages.
     */
    suspend fun sendMessage(
        hallId: String,
        orgId: String,
        hallName: Map<String, String>,
        text: String,
    ): TalarResult<Unit>
}
