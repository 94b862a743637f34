package af.talar.app

import af.talar.core.StandIns
import af.talar.feature.auth.googleIdToken
import af.talar.feature.auth.pickerResult
import af.talar.stub.backend.BackendStub
import android.app.Activity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import af.talar.feature.auth.R as AuthR
import af.talar.feature.chat.R as ChatR
import af.talar.feature.halls.R as HallsR

/**
 * The app opened signed out and signed in later, as a first-time user does: the halls screen
 * (hearts, unread badge) and the profile follow the new account, and a sign-out followed by a
 * new sign-in reaches halls with none of the previous account's tabs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h891dp")
class SignInLaterTest {

    /**
     * An empty rule launches nothing; it finds the Compose content of whichever activity the test
     * starts.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val app: TalarApplication = ApplicationProvider.getApplicationContext()
    private lateinit var backend: BackendStub
    /**
     * Set only once a test launches the app, so tearDown closes a scenario only when one exists.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before fun setUp() {
        // Clears any user a previous test left signed in, so each test opens signed out.
        FirebaseAuth.getInstance().signOut()
        backend = StandIns.startBackend()
    }

    @After fun tearDown() {
        scenario?.close()
        backend.stop()
    }

    private fun text(id: Int) = app.getString(id)

    /**
     * Passes once at least count nodes show the text or carry it as a content description, since
     * some controls, like the hearts, have only a description.
     */
    private fun waitFor(text: String, count: Int = 1) = compose.waitUntil(15_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().size >= count ||
            compose.onAllNodesWithContentDescription(text).fetchSemanticsNodes().size >= count
    }

    /** From the login screen: the Google button, and the account picker answered with [name]'s account. */
    private fun signIn(scenario: ActivityScenario<MainActivity>, name: String) {
        compose.onNodeWithText(text(AuthR.string.auth_google_button)).performClick()
        scenario.onActivity {
            // The Google button started the account picker for a result; Robolectric records that
            // start, and the next line delivers an OK result to it.
            val picker = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, pickerResult(googleIdToken("g-$name", name)))
        }
    }

    /** Opens on halls signed out, then signs in through the Profile tab. */
    private fun startAndSignInThroughProfile(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also {
            scenario = it
            // The app opens on halls even when signed out; this hall name appears once the list
            // has loaded.
            waitFor("تالار ارگ")
            compose.onNodeWithText(text(R.string.app_tab_profile)).performClick()
            waitFor(text(AuthR.string.auth_google_button))
            signIn(it, "Nadia")
            waitFor(text(AuthR.string.profile_sign_out))
        }

    @Test
    fun theHallsHeartsBadgeAndTheProfileFollowTheAccountSignedInLater() {
        startAndSignInThroughProfile()
        compose.onNodeWithText(text(R.string.app_tab_halls)).performClick()
        waitFor("تالار ارگ")
        // Hearting the first hall switches its description from add to remove once the favourite
        // is stored for the new account.
        compose.onAllNodesWithContentDescription(text(HallsR.string.halls_cd_favorite_add)).onFirst().performClick()
        waitFor(text(HallsR.string.halls_cd_favorite_remove))
        // Written under the new account's uid, so the badge counts it only if the app watches that
        // account's notifications.
        FirebaseFirestore.getInstance().collection("users").document("g-Nadia").collection("notifications")
            .document("n-1").set(mapOf("title" to "Welcome", "createdAt" to Timestamp.now()))
        waitFor("1") // the unread badge

        compose.onNodeWithText(text(R.string.app_tab_profile)).performClick()
        // The profile's only editable field; onNode fails if more than one node matches.
        compose.onNode(hasSetTextAction()).performTextReplacement("Mina Rahimi")
        compose.onNodeWithText(text(AuthR.string.profile_save_name)).performClick()
        waitFor(text(AuthR.string.profile_saved))
        // The details card and the field both show the saved name.
        waitFor("Mina Rahimi", count = 2)
    }

    @Test
    fun signingOutClearsTheStackAndSigningInAgainOpensHalls() {
        val scenario = startAndSignInThroughProfile()
        compose.onNodeWithText(text(AuthR.string.profile_sign_out)).performClick()
        waitFor(text(AuthR.string.auth_google_button))
        signIn(scenario, "Nadia")
        waitFor("تالار ارگ")
        // Nothing was left under halls: Back leaves the app.
        scenario.onActivity {
            // If login or profile screens stayed under halls, Back would pop to them instead of
            // finishing the activity.
            it.onBackPressedDispatcher.onBackPressed()
            assertTrue(it.isFinishing)
        }
    }

    @Test
    fun theNextAccountDoesNotGetThePreviousAccountsChatTab() {
        val scenario = startAndSignInThroughProfile()
        // A chat belonging to the first account only, its id joining the uid and the hall id.
        FirebaseFirestore.getInstance().collection("chats").document("g-Nadia_kabul-arg").set(
            mapOf(
                "participantUids" to listOf("g-Nadia"), "hallId" to "kabul-arg", "hallName" to mapOf("en" to "Arg"),
                "lastMessage" to "Is Friday free?", "lastMessageAt" to Timestamp.now(),
            ),
        )
        compose.onNodeWithText(text(R.string.app_tab_chat)).performClick()
        waitFor("Is Friday free?")
        compose.onNodeWithText(text(R.string.app_tab_profile)).performClick()
        compose.onNodeWithText(text(AuthR.string.profile_sign_out)).performClick()
        waitFor(text(AuthR.string.auth_google_button))
        signIn(scenario, "Omid")
        waitFor("تالار ارگ")

        compose.onNodeWithText(text(R.string.app_tab_chat)).performClick()
        waitFor(text(ChatR.string.chat_empty_title))
        // The old chat's last message must be absent, not just hidden behind the empty state.
        compose.onAllNodes(hasText("Is Friday free?")).assertCountEquals(0)
    }
}
