package af.talar.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Queued mutation waiting to be sent, together with its idempotency key
 * and the number of send attempts so far.
 */
@Entity(tableName = "outbox")
data class OutboxEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val kind: String,
    val payloadJson: String,
    val idempotencyKey: String,
    val attempts: Int = 0,
    val createdAt: Long,
)
