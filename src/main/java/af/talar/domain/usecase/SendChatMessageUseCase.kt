/*
 * Checks and trims chat text, then hands it to the chat repository along with the hall and
 * organization details.
 */
package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.domain.repository.ChatRepository
import javax.inject.Inject

/** Send a trimmed, non-empty chat message about a hall. */
class SendChatMessageUseCase @Inject constructor(private val chats: ChatRepository) {
    suspend operator fun invoke(
        hallId: String,
        orgId: String,
        hallName: Map<String, String>,
        text: String,
    ): TalarResult<Unit> {
        // Whitespace-only text such as "   " fails here with IllegalArgumentException before the
        // repository is called.
        require(text.trim().isNotEmpty()) { "Empty message" }
        return chats.sendMessage(hallId, orgId, hallName, text.trim())
    }
}
