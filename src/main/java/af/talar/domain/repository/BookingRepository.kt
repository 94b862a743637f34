package af.talar.domain.repository

import af.talar.core.common.TalarResult
import af.talar.core.model.Booking
import af.talar.core.model.DepositSession
import af.talar.core.model.Shift
import kotlinx.coroutines.flow.Flow

/**
 * Booking creation + offline queue. When a booking can't be created right away it
 * is queued and [CreateBookingResult.QueuedOffline] is returned; [syncNow] drains
 * the queue and [pendingSyncCount] reports what is still waiting.
 */
interface BookingRepository {
    fun observeMyBookings(): Flow<List<Booking>>

    /** Refreshes booking history from the server. */
    suspend fun refreshMyBookings(): TalarResult<Unit>
    /**
     * Counts bookings still waiting in the offline queue.
     */
    fun pendingSyncCount(): Flow<Int>
    /**
     * Drains the offline queue whose size pendingSyncCount reports.
     */
    suspend fun syncNow(): TalarResult<Unit>
    /**
     * Success is either Created or QueuedOffline. Only Created carries a booking id, so a queued
     * booking has none yet.
     */
    suspend fun createBooking(quoteId: String, note: String): TalarResult<CreateBookingResult>
    suspend fun requestQuote(params: QuoteRequestParams): TalarResult<QuoteResult>
    suspend fun cancelBooking(bookingId: String, reason: String): TalarResult<Unit>
    suspend fun initiateDeposit(bookingId: String): TalarResult<DepositSession>
    suspend fun joinWaitlist(hallId: String, date: String, shift: Shift): TalarResult<Int>

    /** Completes a sandbox deposit payment by its reference. */
    suspend fun completeSandboxPayment(reference: String): TalarResult<Unit>
}
