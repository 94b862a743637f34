// Stand-in for com.google.firebase.Timestamp (firebase-firestore), which no registry serves.
package com.google.firebase

import java.util.Date

/**
 * A point in time as Firestore stores it: whole [seconds] since the epoch and the [nanoseconds]
 * within that second. Ordered by time.
 */
data class Timestamp(val seconds: Long, val nanoseconds: Int) : Comparable<Timestamp> {

    init {
        require(nanoseconds in 0..999_999_999) { "Timestamp nanoseconds out of range: $nanoseconds" }
    }

    /** The time as a Date; below a millisecond is dropped. */
    fun toDate(): Date = Date(seconds * 1000 + nanoseconds / 1_000_000)

    override fun compareTo(other: Timestamp): Int =
        compareValuesBy(this, other, Timestamp::seconds, Timestamp::nanoseconds)

    companion object {
        /** The current time, to the millisecond. */
        @JvmStatic
        fun now(): Timestamp = ofMillis(System.currentTimeMillis())

        internal fun ofMillis(millis: Long): Timestamp =
            Timestamp(Math.floorDiv(millis, 1000L), Math.floorMod(millis, 1000L).toInt() * 1_000_000)
    }
}
