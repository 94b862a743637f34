package af.talar.core.model

/**
 * A chat thread about a venue, with a summary of its latest message.
 */
data class ChatThread(
    val id: String,
    val hallId: String,
    val orgId: String,
    val hallName: Map<String, String>,
    val lastMessage: String,
    val lastMessageAtMillis: Long,
    val lastSenderUid: String?,
)
