/*
 * Books halls against the remote API and keeps a local copy of the user's bookings for the UI to
 * observe. Each call maps API errors, IO failures and other exceptions into a TalarResult error
 * with a code, and rethrows coroutine cancellation. Calls that change a booking then reload the
 * cached list, so observers of observeMyBookings see the change. Creating a booking offline stores
 * the request in the outbox and asks the sync scheduler to send it later.
 */
package af.talar.core.data

import af.talar.core.common.TalarApiException
import af.talar.core.common.TalarResult
import af.talar.core.data.sync.SyncScheduler
import af.talar.core.database.BookingDao
import af.talar.core.database.OutboxDao
import af.talar.core.database.OutboxEntity
import af.talar.core.model.Booking
import af.talar.core.model.DepositSession
import af.talar.core.model.Shift
import af.talar.core.network.CancelBookingBody
import af.talar.core.network.CreateBookingBody
import af.talar.core.network.DepositRequestBody
import af.talar.core.network.JoinWaitlistBody
import af.talar.core.network.QuoteRequestBody
import af.talar.core.network.SandboxCompleteBody
import af.talar.core.network.TalarApi
import af.talar.domain.repository.BookingRepository
import af.talar.domain.repository.CreateBookingResult
import af.talar.domain.repository.QuoteRequestParams
import af.talar.domain.repository.QuoteResult
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

@Singleton
class BookingRepositoryImpl @Inject constructor(
    private val api: TalarApi,
    private val bookingDao: BookingDao,
    private val outboxDao: OutboxDao,
    private val syncScheduler: SyncScheduler,
    private val json: Json,
) : BookingRepository {

    /**
     * Catch order matters: cancellation is rethrown first, so a cancelled coroutine does not come
     * back as an INTERNAL error. Only IO failures are marked retryable.
     */
    override suspend fun requestQuote(params: QuoteRequestParams): TalarResult<QuoteResult> = try {
        val quote = api.requestQuote(
            QuoteRequestBody(
                hallId = params.hallId,
                date = params.date,
                shift = params.shift,
                guestCount = params.guestCount,
                menuId = params.menuId,
                packageId = params.packageId,
                addonOfferingIds = params.addonOfferingIds,
                couponCode = params.couponCode,
            ),
        )
        // Only the quote id, quote and expiry are passed on; callers use the quote id later in
        // createBooking.
        TalarResult.Success(QuoteResult(quote.quoteId, quote.quote, quote.expiresAt))
    } catch (c: CancellationException) {
        throw c
    } catch (e: TalarApiException) {
        TalarResult.Error(e.code, e.message ?: "API error")
    } catch (e: IOException) {
        TalarResult.Error("OFFLINE", e.message ?: "No connection", retryable = true)
    } catch (e: Exception) {
        TalarResult.Error("INTERNAL", e.message ?: "Unexpected error")
    }

    /**
     * Unlike the other calls, this one catches only TalarApiException and IOException, so any
     * other exception reaches the caller.
     */
    override suspend fun createBooking(quoteId: String, note: String): TalarResult<CreateBookingResult> {
        // The key is made once, before the try, so a request that fails offline is queued with the
        // same key that was sent online.
        val idempotencyKey = UUID.randomUUID().toString()
        return try {
            val resp = api.createBooking(idempotencyKey, CreateBookingBody(quoteId, note))
            // The refresh result is ignored and refreshMyBookings returns its errors instead of
            // throwing, so a failed reload still leaves the booking reported as Created.
            refreshMyBookings()
            TalarResult.Success(CreateBookingResult.Created(resp.bookingId, resp.status))
        } catch (e: TalarApiException) {
            TalarResult.Error(e.code, e.message ?: "Booking failed")
        } catch (e: IOException) {
            // Offline: queue in the outbox with the same idempotency key and request a sync.
            val payload = json.encodeToString(
                CreateBookingBody.serializer(), CreateBookingBody(quoteId, note),
            )
            // The outbox entry holds the same body as the online call, encoded as JSON, and is
            // tagged with OutboxKinds.CREATE_BOOKING.
            outboxDao.enqueue(
                OutboxEntity(
                    kind = OutboxKinds.CREATE_BOOKING,
                    payloadJson = payload,
                    idempotencyKey = idempotencyKey,
                    createdAt = System.currentTimeMillis(),
                ),
            )
            syncScheduler.requestSync()
            // An offline booking counts as a success but has no booking id yet; the caller sees
            // QueuedOffline instead.
            TalarResult.Success(CreateBookingResult.QueuedOffline)
        }
    }

    /**
     * Reads come only from the local database. This flow changes when refreshMyBookings writes new
     * rows, not on each network call.
     */
    override fun observeMyBookings(): Flow<List<Booking>> =
        bookingDao.observeAll().map { list -> list.map { it.toDomain() } }

    override suspend fun refreshMyBookings(): TalarResult<Unit> = try {
        // One timestamp is taken for the whole refresh, so every stored row gets the same value.
        val now = System.currentTimeMillis()
        val page = api.myBookings()
        // The stored list is replaced with the items from this one response. An empty response
        // passes an empty list to replaceAll.
        bookingDao.replaceAll(page.items.map { it.toEntity(now) })
        TalarResult.Success(Unit)
    } catch (c: CancellationException) {
        throw c
    } catch (e: TalarApiException) {
        TalarResult.Error(e.code, e.message ?: "API error")
    } catch (e: IOException) {
        TalarResult.Error("OFFLINE", e.message ?: "No connection", retryable = true)
    } catch (e: Exception) {
        TalarResult.Error("INTERNAL", e.message ?: "Unexpected error")
    }

    /**
     * Counts the rows in the outbox, such as bookings queued while offline.
     */
    override fun pendingSyncCount(): Flow<Int> = outboxDao.observeCount()

    /**
     * The sync is only requested. The result returned comes from the refresh alone, not from
     * sending the outbox.
     */
    override suspend fun syncNow(): TalarResult<Unit> {
        syncScheduler.requestSync()
        return refreshMyBookings()
    }

    override suspend fun cancelBooking(bookingId: String, reason: String): TalarResult<Unit> = try {
        api.cancelBooking(bookingId, CancelBookingBody(reason))
        // The list is reloaded so the cancelled booking's new status shows up. A failed reload
        // does not turn the cancel into an error.
        refreshMyBookings()
        TalarResult.Success(Unit)
    } catch (c: CancellationException) {
        throw c
    } catch (e: TalarApiException) {
        TalarResult.Error(e.code, e.message ?: "API error")
    } catch (e: IOException) {
        TalarResult.Error("OFFLINE", e.message ?: "No connection", retryable = true)
    } catch (e: Exception) {
        TalarResult.Error("INTERNAL", e.message ?: "Unexpected error")
    }

    override suspend fun joinWaitlist(hallId: String, date: String, shift: Shift): TalarResult<Int> = try {
        val resp = api.joinWaitlist(JoinWaitlistBody(hallId, date, shift))
        // On success, the caller gets the waitlist position from the server.
        TalarResult.Success(resp.position)
    } catch (c: CancellationException) {
        throw c
    } catch (e: TalarApiException) {
        TalarResult.Error(e.code, e.message ?: "API error")
    } catch (e: IOException) {
        TalarResult.Error("OFFLINE", e.message ?: "No connection", retryable = true)
    } catch (e: Exception) {
        TalarResult.Error("INTERNAL", e.message ?: "Unexpected error")
    }

    override suspend fun initiateDeposit(bookingId: String): TalarResult<DepositSession> = try {
        // A new random key is made for each call, so when a caller retries, the server gets a
        // different key each time.
        val session = api.initiateDeposit(
            UUID.randomUUID().toString(),
            DepositRequestBody(bookingId),
        )
        TalarResult.Success(session)
    } catch (c: CancellationException) {
        throw c
    } catch (e: TalarApiException) {
        TalarResult.Error(e.code, e.message ?: "API error")
    } catch (e: IOException) {
        TalarResult.Error("OFFLINE", e.message ?: "No connection", retryable = true)
    } catch (e: Exception) {
        TalarResult.Error("INTERNAL", e.message ?: "Unexpected error")
    }

    override suspend fun completeSandboxPayment(reference: String): TalarResult<Unit> = try {
        api.completeSandboxPayment(SandboxCompleteBody(reference))
        // The list is reloaded after the payment so bookings show the status the server now
        // reports.
        refreshMyBookings()
        TalarResult.Success(Unit)
    } catch (c: CancellationException) {
        throw c
    } catch (e: TalarApiException) {
        TalarResult.Error(e.code, e.message ?: "API error")
    } catch (e: IOException) {
        TalarResult.Error("OFFLINE", e.message ?: "No connection", retryable = true)
    } catch (e: Exception) {
        TalarResult.Error("INTERNAL", e.message ?: "Unexpected error")
    }
}
