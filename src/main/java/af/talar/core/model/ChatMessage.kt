package af.talar.core.model

/** A single message inside a chat thread. */
data class ChatMessage(
    val id: String,
    val senderUid: String,
    val text: String,
    val sentAtMillis: Long,
    val isMine: Boolean,
)
