package af.talar.core.data

import af.talar.core.StandIns
import af.talar.core.common.TalarResult
import af.talar.core.data.sync.SyncScheduler
import af.talar.core.data.sync.SyncWorker
import af.talar.core.database.OutboxEntity
import af.talar.core.database.TalarDatabase
import af.talar.core.model.Shift
import af.talar.core.network.CreateBookingBody
import af.talar.core.network.TalarApi
import af.talar.core.network.di.NetworkModule
import af.talar.domain.repository.CreateBookingResult
import af.talar.domain.repository.QuoteRequestParams
import af.talar.stub.backend.BackendStub
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkManager
import androidx.work.impl.TestWorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.time.LocalDate
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 11: a booking made offline waits in the outbox, and SyncWorker replays it. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class BookingSyncTest {
    private lateinit var backend: BackendStub
    private lateinit var db: TalarDatabase
    private lateinit var workManager: WorkManager
    /**
     * This is the app's own Json, so the payloads written to the outbox use the same encoding the
     * worker decodes.
     */
    private val json = NetworkModule.json()

    @Before fun start() {
        backend = StandIns.startBackend()
        db = StandIns.database()
        // A WorkManager whose enqueued work can be read back through getWorkInfosForUniqueWork.
        workManager = TestWorkManagerImpl(
            ApplicationProvider.getApplicationContext(),
            androidx.work.Configuration.Builder().build(),
            WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
        )
        StandIns.signIn()
    }

    @After fun stop() {
        db.close()
        backend.stop()
    }

    /**
     * Every repository shares db and workManager, so a row queued by the offline one is seen by
     * the worker and by pendingSyncCount.
     */
    private fun repository(api: TalarApi) =
        BookingRepositoryImpl(api, db.bookingDao(), db.outboxDao(), SyncScheduler(workManager), json)

    private fun worker(api: TalarApi) = SyncWorker(
        ApplicationProvider.getApplicationContext(), StandIns.workerParameters(), db.outboxDao(), api, json,
    )

    @Test fun offlineBookingIsQueuedWithItsKeyAndReplayedBySyncWorker() = runBlocking {
        val online = StandIns.api()
        // The quote is requested while online, for a date 30 days ahead and 120 guests.
        val quote = repository(online).requestQuote(
            QuoteRequestParams("kabul-bagh", LocalDate.now().plusDays(30).toString(), Shift.EVENING, 120, menuId = "bagh-simple"),
        ) as TalarResult.Success
        // Offline: the request's Idempotency-Key is seen before the connection is refused.
        val sentKeys = ArrayList<String?>()
        // The interceptor records the header before chain.proceed fails, so the key is captured
        // even though the connection is refused.
        val offlineClient = StandIns.client().newBuilder()
            .addInterceptor { chain -> sentKeys += chain.request().header("Idempotency-Key"); chain.proceed(chain.request()) }
            .build()
        val offline = repository(StandIns.api(StandIns.refusedBaseUrl(), offlineClient))

        assertEquals(TalarResult.Success(CreateBookingResult.QueuedOffline), offline.createBooking(quote.data.quoteId, "Evening please"))
        val queued = db.outboxDao().oldestBatch().single()
        // One recorded key means exactly one attempt, and it matches the stored row, so the replay
        // resends the key the server first saw.
        assertEquals(listOf(queued.idempotencyKey), sentKeys)
        assertEquals(OutboxKinds.CREATE_BOOKING, queued.kind)
        assertEquals(1, offline.pendingSyncCount().first())
        // single() also proves that exactly one unique sync work was enqueued, and that it waits
        // for a network connection.
        val work = workManager.getWorkInfosForUniqueWork(SyncWorker.UNIQUE_NAME).get().single()
        assertEquals(NetworkType.CONNECTED, work.constraints.requiredNetworkType)

        // Back online, the worker replays the row under its key and removes it.
        assertEquals(ListenableWorker.Result.success(), worker(online).doWork())
        assertEquals(0, offline.pendingSyncCount().first())
        val booked = online.myBookings().items.single()
        assertEquals("kabul-bagh" to 120, booked.hallId to booked.guestCount)
    }

    @Test fun syncWorkerDropsPermanentErrorsAndCountsTransientOnesUpToMaxAttempts() = runBlocking {
        val outbox = db.outboxDao()
        // Every row carries quote "q-unknown", which the server does not know.
        fun row(key: String, attempts: Int = 0) = OutboxEntity(
            kind = OutboxKinds.CREATE_BOOKING, idempotencyKey = key, attempts = attempts, createdAt = attempts.toLong(),
            payloadJson = json.encodeToString(CreateBookingBody.serializer(), CreateBookingBody("q-unknown", "")),
        )
        // The server answers NOT_FOUND for an unknown quote: permanent, so the row is dropped.
        outbox.enqueue(row("k-permanent"))
        assertEquals(ListenableWorker.Result.success(), worker(StandIns.api()).doWork())
        assertEquals(emptyList<OutboxEntity>(), outbox.oldestBatch())

        // Refused connections are transient: counted, then dropped once MAX_ATTEMPTS is reached.
        outbox.enqueue(row("k-again", attempts = SyncWorker.MAX_ATTEMPTS - 1))
        outbox.enqueue(row("k-spent", attempts = SyncWorker.MAX_ATTEMPTS))
        assertEquals(ListenableWorker.Result.retry(), worker(StandIns.api(StandIns.refusedBaseUrl())).doWork())
        val left = outbox.oldestBatch().single()
        assertEquals("k-again" to SyncWorker.MAX_ATTEMPTS, left.idempotencyKey to left.attempts)
    }
}
