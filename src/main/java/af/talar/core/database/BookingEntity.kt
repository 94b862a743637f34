/*
 * Room row for one booking, read and written whole through BookingDao.
 */
package af.talar.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id is the sole primary key, so an upsert with an existing id overwrites that row; date is a
 * String, so ordering by it compares text.
 */
@Entity(tableName = "bookings")
data class BookingEntity(
    @PrimaryKey val id: String,
    val hallId: String,
    val hallNameJson: String,
    val eventType: String,
    val date: String,
    val dateJalali: String,
    val shift: String,
    val guestCount: Int,
    val status: String,
    val totalMinor: Long,
    val paidMinor: Long,
    val balanceMinor: Long,
    val depositDueMinor: Long,
    val currency: String,
    val contractId: String?,
    val updatedAt: Long,
)
