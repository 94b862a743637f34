package af.talar.domain.repository

/**
 * Success outcomes of createBooking; QueuedOffline has no booking id.
 */
sealed interface CreateBookingResult {
    data class Created(val bookingId: String, val status: String) : CreateBookingResult

    /** Queued for the offline sync. */
    data object QueuedOffline : CreateBookingResult
}
