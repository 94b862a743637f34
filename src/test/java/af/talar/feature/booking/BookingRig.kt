package af.talar.feature.booking

import af.talar.core.StandIns
import af.talar.core.common.TalarResult
import af.talar.core.data.AuthRepositoryImpl
import af.talar.core.data.BookingRepositoryImpl
import af.talar.core.data.ContractRepositoryImpl
import af.talar.core.data.HallRepositoryImpl
import af.talar.core.data.MarketplaceRepositoryImpl
import af.talar.core.data.sync.SyncScheduler
import af.talar.core.data.sync.SyncWorker
import af.talar.core.data.sync.SyncWorker_AssistedFactory_Impl
import af.talar.core.data.sync.SyncWorker_Factory
import af.talar.core.database.TalarDatabase
import af.talar.core.model.Shift
import af.talar.core.network.AuthInterceptor
import af.talar.core.network.di.NetworkModule
import af.talar.domain.repository.CreateBookingResult
import af.talar.domain.repository.QuoteRequestParams
import af.talar.domain.usecase.CreateBookingUseCase
import af.talar.domain.usecase.GetAvailabilityUseCase
import af.talar.domain.usecase.GetContractUseCase
import af.talar.domain.usecase.GetHallDetailUseCase
import af.talar.domain.usecase.GetServicesUseCase
import af.talar.domain.usecase.JoinWaitlistUseCase
import af.talar.domain.usecase.ObserveContractOtpUseCase
import af.talar.domain.usecase.ObserveMyBookingsUseCase
import af.talar.domain.usecase.ObservePendingSyncCountUseCase
import af.talar.domain.usecase.RefreshMyBookingsUseCase
import af.talar.domain.usecase.RequestContractOtpUseCase
import af.talar.domain.usecase.RequestQuoteUseCase
import af.talar.domain.usecase.SignContractUseCase
import af.talar.domain.usecase.SubmitReviewUseCase
import af.talar.domain.usecase.SyncNowUseCase
import af.talar.domain.usecase.UpdateDisplayNameUseCase
import af.talar.stub.backend.BackendStub
import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.TestWorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import java.io.IOException
import java.time.LocalDate
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * The booking feature joined as the app's Hilt graph joins it: NetworkModule's Json, OkHttp and
 * Retrofit against the backend stand-in, Room in memory, the real repositories, use cases and view
 * models, SyncWorker built through its generated factories (as HiltWorkerFactory builds it), and
 * the Firebase Auth stand-in signed in with a fresh test account ([name] null: none).
 */
class BookingRig(name: String? = "Test Guest") : AutoCloseable {
    val context: Context = ApplicationProvider.getApplicationContext()
    val backend: BackendStub = BackendStub.start()

    /** While true every call fails before it leaves, as with no network. */
    @Volatile var offline = false

    /** How many times the bookings list was fetched. */
    val bookingListCalls = AtomicInteger()

    val auth: FirebaseAuth = FirebaseAuth.getInstance()
    val json = NetworkModule.json()
    val api = NetworkModule.talarApi(
        NetworkModule.okHttp(AuthInterceptor(auth), json).newBuilder().addInterceptor { chain ->
            if (offline) throw IOException("offline")
            val request = chain.request()
            if (request.method == "GET" && request.url.encodedPath.endsWith("/v1/bookings")) bookingListCalls.incrementAndGet()
            chain.proceed(request)
        }.build(),
        json,
        backend.baseUrl,
    )
    val db: TalarDatabase = Room.inMemoryDatabaseBuilder(context, TalarDatabase::class.java).allowMainThreadQueries().build()

    /** A WorkManager of its own for SyncScheduler; the test runs SyncWorker itself ([syncWorker]). */
    private val workManager = TestWorkManagerImpl(
        context, Configuration.Builder().build(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
    )

    init {
        signIn(name)
    }

    /** Signs a fresh account in (as the device's Google sign-in would) and returns its uid. */
    fun signIn(name: String?): String {
        val uid = "u-" + UUID.randomUUID()
        fun part(s: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(s.toByteArray())
        val claims = "{\"sub\":\"$uid\"" + (name?.let { ",\"name\":\"$it\"" } ?: "") + "}"
        val signIn = auth.signInWithCredential(GoogleAuthProvider.getCredential(part("{\"alg\":\"none\"}") + "." + part(claims) + ".", null))
        check(signIn.isSuccessful) { "test sign-in failed" }
        return uid
    }

    val halls = HallRepositoryImpl(api, db.hallDao())
    val bookings = BookingRepositoryImpl(api, db.bookingDao(), db.outboxDao(), SyncScheduler(workManager), json)
    val authRepository = AuthRepositoryImpl(auth, api)
    val contracts = ContractRepositoryImpl(api, auth, FirebaseFirestore.getInstance())

    /** SyncWorker as HiltWorkerFactory builds it: through its generated assisted factory. */
    fun syncWorker(): SyncWorker = SyncWorker_AssistedFactory_Impl
        .create(SyncWorker_Factory.create({ db.outboxDao() }, { api }, { json }))
        .get().create(context, StandIns.workerParameters())

    /** Books [hallId]'s evening [days] from today through the use cases, the way confirm does. */
    fun book(hallId: String, menuId: String, days: Long, createOffline: Boolean = false): CreateBookingResult = runBlocking {
        val params = QuoteRequestParams(hallId, isoInDays(days), Shift.EVENING, 150, menuId)
        val quote = RequestQuoteUseCase(bookings)(params) as TalarResult.Success
        offline = createOffline
        (CreateBookingUseCase(bookings)(quote.data.quoteId) as TalarResult.Success).data.also { offline = false }
    }

    fun bookingViewModel(hallId: String) = BookingViewModel(
        SavedStateHandle(mapOf("hallId" to hallId)),
        GetHallDetailUseCase(halls),
        GetAvailabilityUseCase(halls),
        GetServicesUseCase(MarketplaceRepositoryImpl(api)),
        RequestQuoteUseCase(bookings),
        CreateBookingUseCase(bookings),
        JoinWaitlistUseCase(bookings),
        UpdateDisplayNameUseCase(authRepository),
        authRepository,
    )

    fun myBookingsViewModel() = MyBookingsViewModel(
        ObserveMyBookingsUseCase(bookings),
        ObservePendingSyncCountUseCase(bookings),
        RefreshMyBookingsUseCase(bookings),
        SyncNowUseCase(bookings),
        SubmitReviewUseCase(halls),
    )

    fun contractViewModel(contractId: String) = ContractViewModel(
        SavedStateHandle(mapOf("contractId" to contractId)),
        GetContractUseCase(contracts),
        RequestContractOtpUseCase(contracts),
        SignContractUseCase(contracts),
        ObserveContractOtpUseCase(contracts),
    )

    override fun close() {
        db.close()
        backend.stop()
    }
}

/** An ISO date [days] from today. */
fun isoInDays(days: Long): String = LocalDate.now().plusDays(days).toString()

/** Keeps a WhileSubscribed state collected for the view model's life, as a screen would. */
fun <T> StateFlow<T>.keepCollected(model: ViewModel) {
    model.viewModelScope.launch { collect {} }
}

/** Runs the main looper (the view models' dispatcher) until [probe] gives a value, for 15 s at most. */
fun <T : Any> awaitValue(probe: () -> T?): T {
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        probe()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(10)
    }
}

fun awaitTrue(probe: () -> Boolean) {
    awaitValue { if (probe()) Unit else null }
}
