/*
 * Drives LoginScreen and ProfileScreen inside a Robolectric-hosted ComponentActivity, with
 * AuthViewModel and ProfileViewModel built on the AccountRig's auth and repository. Each test
 * clicks through the Compose tree and answers any activity the screen starts for a result through
 * the activity's Robolectric shadow. It then polls until the screen's callback fires and checks
 * the rig's current user. JUnit builds a new instance per test method, so every test gets its own
 * rig, which tearDown closes.
 */
package af.talar.feature.auth

import af.talar.domain.usecase.UpdateDisplayNameUseCase
import android.app.Activity
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** LoginScreen and ProfileScreen on their view models, the stand-ins behind them. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class AuthScreensTest {

    /**
     * The rule launches a ComponentActivity, so the screen can start activities for a result and
     * the test can read them back through shadowOf(compose.activity).
     */
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    private val rig = AccountRig()

    @After fun tearDown() = rig.close()

    /**
     * Looks texts up by resource id, so node lookups match whatever the resources hold in the
     * test's locale.
     */
    private fun text(id: Int) = rig.context.getString(id)

    /**
     * Polls probe until it returns true, idling Compose between tries, and throws
     * IllegalStateException after 15 seconds; it serves results that arrive on a coroutine after a
     * network round trip, which one waitForIdle may not cover.
     */
    private fun awaitUi(probe: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!probe()) {
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            compose.waitForIdle()
            // The short sleep gives work running off the main thread time to finish before the
            // next check.
            Thread.sleep(10)
        }
    }

    @Test
    fun googleButtonSignsInTheAccountThePickerReturns() {
        // Set by onAuthSuccess; awaitUi watches it.
        var signedIn = false
        compose.setContent { LoginScreen(onAuthSuccess = { signedIn = true }, model = AuthViewModel(rig.auth, rig.authRepository)) }
        // The click is expected to start an activity for a result, which the shadow records
        // instead of launching.
        compose.onNodeWithText(text(R.string.auth_google_button)).performClick()
        compose.waitForIdle()
        // The account picker the screen started; the host answers it here.
        val request = shadowOf(compose.activity).nextStartedActivityForResult
        // nextStartedActivityForResult is null when the click started nothing, so this fails early
        // with a clear message.
        assertNotNull("no sign-in intent started", request)
        // Answers RESULT_OK with picker data carrying a token whose subject is "google-sub-9"; the
        // screen hands it to the view model, which signs in and then calls onAuthSuccess.
        shadowOf(compose.activity).receiveResult(request.intent, Activity.RESULT_OK, pickerResult(googleIdToken("google-sub-9", "Picked")))
        awaitUi { signedIn }
        assertEquals("google-sub-9", rig.auth.currentUser?.uid)
    }

    @Test
    fun pickerFailureShowsItsMessageAndRetrySignsInAgain() {
        compose.setContent { LoginScreen(onAuthSuccess = {}, model = AuthViewModel(rig.auth, rig.authRepository)) }
        compose.onNodeWithText(text(R.string.auth_google_button)).performClick()
        compose.waitForIdle()
        val request = shadowOf(compose.activity).nextStartedActivityForResult
        // No result data: Google Sign-In reports an internal error (status 8), an unknown code.
        shadowOf(compose.activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        // The unknown-error text must be on screen right after the result, with no waiting.
        compose.onNodeWithText(text(R.string.auth_error_unknown)).assertExists()
        compose.onNodeWithText(text(R.string.auth_retry)).performClick()
        compose.waitForIdle()
        // Only a new request makes a second nextStartedActivityForResult non-null, so this proves
        // retry started the picker again.
        assertNotNull("retry started no sign-in", shadowOf(compose.activity).nextStartedActivityForResult)
    }

    @Test
    fun profileSavesANameWithinBoundsAndSignsOut() {
        // ProfileScreen needs a signed-in account with a name to show.
        rig.signIn("Old Name")
        var signedOut = false
        compose.setContent {
            ProfileScreen(
                onSignedOut = { signedOut = true },
                onNavigateHome = {},
                model = ProfileViewModel(rig.authRepository, UpdateDisplayNameUseCase(rig.authRepository)),
            )
        }
        // The editable field appears only once the profile has loaded.
        awaitUi { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        val field = compose.onNode(hasSetTextAction())
        val save = compose.onNodeWithText(text(R.string.profile_save_name))
        field.performTextReplacement(" A ")
        // A one-letter name padded with spaces must leave Save disabled, while the full name below
        // enables it.
        save.assertIsNotEnabled()
        field.performTextReplacement("Mina Rahimi")
        save.assertIsEnabled().performClick()
        // The saved text appears only after the server call returns.
        awaitUi { compose.onAllNodes(hasText(text(R.string.profile_saved))).fetchSemanticsNodes().isNotEmpty() }
        assertEquals("Mina Rahimi", rig.auth.currentUser?.displayName)

        // Signing out must call onSignedOut and leave no current user.
        compose.onNodeWithText(text(R.string.profile_sign_out)).performClick()
        compose.waitForIdle()
        assertEquals(true, signedOut)
        assertNull(rig.auth.currentUser)
    }
}
