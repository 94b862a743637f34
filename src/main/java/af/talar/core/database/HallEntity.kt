package af.talar.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Stored hall row; name and amenities are kept as JSON strings. */
@Entity(tableName = "halls", indices = [Index("cityId")])
data class HallEntity(
    @PrimaryKey val id: String,
    val cityId: String,
    val district: String?,
    @ColumnInfo(name = "name") val nameJson: String,
    val hallType: String,
    val capacityTotal: Int,
    val capacityMens: Int,
    val capacityWomens: Int,
    val minPricePerGuestMinor: Long,
    val maxPricePerGuestMinor: Long,
    val currency: String,
    val ratingAvg: Double,
    val ratingCount: Int,
    val coverUrl: String?,
    val instantBooking: Boolean,
    val depositPct: Int,
    val amenitiesJson: String,
    val refreshedAt: Long,
    val isPromoted: Boolean = false,
)
