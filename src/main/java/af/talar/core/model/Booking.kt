/*
 * Models one hall booking as a serializable value, with money fields held as Long minor units in
 * the booking's currency, and derives the remaining deposit instead of storing it.
 */
package af.talar.core.model

import kotlinx.serialization.Serializable

/**
 * Example: a depositDueMinor of 5000 and a paidMinor of 7000 give a depositRemainingMinor of 0.
 * The remaining deposit has no backing field, so serialization leaves it out.
 */
@Serializable
data class Booking(
    val id: String,
    val hallId: String,
    val hallName: Map<String, String> = emptyMap(),
    val eventType: EventType = EventType.WEDDING,
    val date: String,
    val dateJalali: String,
    val shift: Shift,
    val guestCount: Int,
    val status: BookingStatus,
    val totalMinor: Long,
    val paidMinor: Long,
    val balanceMinor: Long,
    /** Deposit due (minor units). */
    val depositDueMinor: Long = 0,
    val currency: String = "AFN",
    val contractId: String? = null,
) {
    /** Remaining deposit to pay (minor units), never negative. */
    val depositRemainingMinor: Long
        get() = (depositDueMinor - paidMinor).coerceAtLeast(0)
}
