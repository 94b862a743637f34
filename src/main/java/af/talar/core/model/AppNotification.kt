package af.talar.core.model

/**
 * One inbox entry, read from the user's notifications collection. deepLink is null when the
 * notification opens nothing; createdAtEpochMs is 0 when the document has no createdAt.
 */
data class AppNotification(
    val id: String,
    val type: String,
    val title: String,
    val body: String,
    val deepLink: String?,
    val isUnread: Boolean,
    val createdAtEpochMs: Long,
)
