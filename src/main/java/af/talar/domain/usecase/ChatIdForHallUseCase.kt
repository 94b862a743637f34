package af.talar.domain.usecase

import af.talar.domain.repository.ChatRepository

import javax.inject.Inject

/** Chat id for the conversation with the given hall. */
class ChatIdForHallUseCase @Inject constructor(
    private val chats: ChatRepository,
) {
    /**
     * Plain, non-suspending call: the id comes back directly, not wrapped in TalarResult.
     */
    operator fun invoke(hallId: String): String? = chats.chatIdForHall(hallId)
}
