/*
 * Runs whole-app flows under Robolectric by launching MainActivity. Tabs and a hall's book button
 * detour a signed-out user through login and then land on the intended screen. Sign-in answers the
 * account picker with a GoogleSignInAccount built by reflection from JSON around an unsigned
 * token. Another test checks deepLinkRoute against a table of links, and the last seeds the outbox
 * and runs SyncWorker until the booking reaches the backend.
 */
package af.talar.app

import af.talar.core.StandIns
import af.talar.core.data.OutboxKinds
import af.talar.core.data.sync.SyncWorker
import af.talar.core.database.OutboxEntity
import af.talar.core.database.di.DatabaseModule
import af.talar.core.model.Shift
import af.talar.core.network.CreateBookingBody
import af.talar.core.network.QuoteRequestBody
import af.talar.core.network.di.NetworkModule
import af.talar.stub.backend.BackendStub
import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import java.lang.reflect.Modifier
import java.time.LocalDate
import java.util.Base64
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import af.talar.feature.auth.R as AuthR
import af.talar.feature.booking.R as BookingR
import af.talar.feature.halls.R as HallsR

/**
 * Job 1 from the start: the manifest's TalarApplication and MainActivity through the real Hilt
 * component, against the backend stand-in; and WorkManager building SyncWorker through the app's
 * configuration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h891dp")
class TalarAppTest {

    @get:Rule val compose = createEmptyComposeRule()

    private val app: TalarApplication = ApplicationProvider.getApplicationContext()
    private lateinit var backend: BackendStub

    @Before fun setUp() {
        FirebaseAuth.getInstance().signOut()
        backend = StandIns.startBackend()
    }

    @After fun tearDown() = backend.stop()

    private fun text(id: Int) = app.getString(id)

    /**
     * Unlike SignInLaterTest's version, this matches text only and accepts any count above zero.
     */
    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /** Launches the app as the launcher does and waits for the stand-in's first Kabul hall. */
    private fun start() = ActivityScenario.launch(MainActivity::class.java).also { waitFor(HALL) }

    /** Taps the Google button and answers the account picker as the device does: a test account. */
    private fun signIn(scenario: ActivityScenario<MainActivity>) {
        compose.onNodeWithText(text(AuthR.string.auth_google_button)).performClick()
        // A fresh random subject per sign-in, so each run starts as a new account.
        val sub = "g-" + UUID.randomUUID()
        // JWT segments are base64url without padding.
        fun part(json: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray())
        // Header, payload and an empty signature after the last dot: an unsigned token whose sub
        // and name become the account.
        val token = part("""{"alg":"none"}""") + "." + part("""{"sub":"$sub","name":"Test Guest"}""") + "."
        // expirationTime is in seconds and an hour ahead: at 1,700,000,000,000 ms it is
        // 1,700,003,600.
        val json = JSONObject().put("id", sub).put("tokenId", token).put("obfuscatedIdentifier", sub)
            .put("expirationTime", "${System.currentTimeMillis() / 1000 + 3600}").put("grantedScopes", JSONArray())
        // play-services-auth's reader of a stored account, its one static (String) -> GoogleSignInAccount.
        val fromJson = GoogleSignInAccount::class.java.methods.single {
            // single() throws unless exactly one public method is static, returns the account type
            // and takes one String.
            Modifier.isStatic(it.modifiers) && it.returnType == GoogleSignInAccount::class.java &&
                it.parameterTypes.contentEquals(arrayOf(String::class.java))
        }
        // The result data carries the built account under this extra name.
        val data = Intent().putExtra("googleSignInAccount", fromJson.invoke(null, json.toString()) as GoogleSignInAccount)
        scenario.onActivity {
            val picker = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, data)
        }
    }

    @Test
    fun opensOnHallsAndSendsASignedOutBookingsTapThroughLoginToMyBookings() {
        val scenario = start()
        // Halls is the start tab even when signed out.
        compose.onNodeWithText(text(R.string.app_tab_halls)).assertIsSelected()

        // A signed-out tap on Bookings leads to the login screen.
        compose.onNodeWithText(text(R.string.app_tab_bookings)).performClick()
        waitFor(text(AuthR.string.auth_google_button))
        signIn(scenario)

        waitFor(text(BookingR.string.booking_my_bookings_title))
        // After sign-in the app continues to the tab that was tapped rather than returning to
        // halls.
        compose.onNodeWithText(text(R.string.app_tab_bookings)).assertIsSelected()
    }

    @Test
    fun aHallsBookGoesThroughLoginBackToBookingThatHall() {
        val scenario = start()
        compose.onNodeWithText(HALL).performClick()
        waitFor(text(HallsR.string.halls_book_cta))
        compose.onNodeWithText(text(HallsR.string.halls_book_cta)).performClick()
        waitFor(text(AuthR.string.auth_google_button))
        signIn(scenario)

        // The booking screen opens for the same hall, and the missing book button shows the hall's
        // details screen is no longer displayed.
        waitFor(text(BookingR.string.booking_title))
        waitFor(HALL)
        assertEquals(0, compose.onAllNodesWithText(text(HallsR.string.halls_book_cta)).fetchSemanticsNodes().size)
    }

    @Test
    fun deepLinksMapToTheirRoutesAndUnknownOnesToNothing() {
        assertEquals("contract/c-1", deepLinkRoute("talar://contract/c-1"))
        assertEquals("halls/kabul-arg", deepLinkRoute("talar://halls/kabul-arg"))
        assertEquals("my-bookings", deepLinkRoute("talar://my-bookings"))
        // Unknown hosts, a missing or extra path segment, and non-talar schemes all map to null.
        assertNull(deepLinkRoute("talar://payments/p-1"))
        assertNull(deepLinkRoute("talar://contract/"))
        assertNull(deepLinkRoute("talar://contract/c-1/extra"))
        assertNull(deepLinkRoute("https://talar.example/contract/c-1"))
    }

    @Test
    fun workManagerBuildsSyncWorkerThroughTheAppsConfigurationAndItReplaysAQueuedBooking() = runBlocking {
        // The API client's interceptor reads the signed-in user, so the quote and the booking
        // belong to this uid.
        StandIns.signIn()
        val api = StandIns.api()
        val quote = api.requestQuote(
            QuoteRequestBody("kabul-bagh", LocalDate.now().plusDays(40).toString(), Shift.EVENING, guestCount = 120, menuId = "bagh-simple"),
        )
        // The app's own database, where an offline booking waits.
        val outbox = DatabaseModule.database(app).outboxDao()
        // Serialized with the app's own Json so SyncWorker can decode the payload.
        val body = NetworkModule.json().encodeToString(CreateBookingBody.serializer(), CreateBookingBody(quote.quoteId, ""))
        outbox.enqueue(OutboxEntity(kind = OutboxKinds.CREATE_BOOKING, payloadJson = body, idempotencyKey = "k-1", createdAt = 1))

        // The host's part: Android names the app's process after its package, which WorkManager
        // checks before running work here; Robolectric leaves the name unset.
        app.applicationInfo.processName = app.packageName
        // A WorkManager of this test's app, as WorkManager.getInstance builds one from the app's
        // Configuration.Provider (another test's instance would hold another app).
        val workManager = WorkManagerImpl(app, app.workManagerConfiguration)
        // No constraints are set, so the request can run as soon as it is enqueued.
        val request = OneTimeWorkRequest.from(SyncWorker::class.java)
        workManager.enqueue(request)
        val end = System.currentTimeMillis() + 15_000
        // getWorkInfoById returns a future whose value is null for an unknown id, so ?.state keeps
        // polling instead of throwing.
        while (workManager.getWorkInfoById(request.id).get()?.state != WorkInfo.State.SUCCEEDED) {
            // A failed run never reaches SUCCEEDED, so it also ends here once 15 seconds pass.
            check(System.currentTimeMillis() < end) { "SyncWorker did not succeed" }
            // Runs callbacks queued on Robolectric's paused main looper, which would otherwise
            // never run while this thread loops.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The replayed row is gone from the outbox.
        assertEquals(emptyList<OutboxEntity>(), outbox.oldestBatch())
        // single() also checks that this account has exactly one booking, the replayed one.
        assertEquals("kabul-bagh", api.myBookings().items.single().hallId)
    }

    private companion object {
        /** One of the stand-in's Kabul halls, on the halls tab as the app opens. */
        const val HALL = "تالار ارگ"
    }
}
