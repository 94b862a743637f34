/*
 * Checks AuthViewModel and ProfileViewModel with no UI: each test calls a view-model method, polls
 * its state flow until the expected value arrives, and then checks the user held by the rig's
 * FirebaseAuth. Tests set rig.dropToken to make backend calls fail while the Firebase session
 * itself stays. Error states are compared as whole values, so both the state type and its code
 * must match.
 */
package af.talar.feature.auth

import af.talar.domain.usecase.UpdateDisplayNameUseCase
import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * AuthViewModel and ProfileViewModel through AuthRepositoryImpl, the Firebase Auth stand-in and the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class AuthViewModelsTest {

    private val rig = AccountRig()
    /**
     * Built on the same rig for each test instance, so every test starts from the view model's
     * initial state.
     */
    private val model = AuthViewModel(rig.auth, rig.authRepository)

    @After fun tearDown() = rig.close()

    @Test
    fun googleTokenSignsInAndBootstraps() {
        model.signInWithGoogle(googleIdToken("google-sub-1", "Mina"))
        // Sign-in finishes on a coroutine, so the state is polled rather than read at once.
        awaitTrue { model.state.value == AuthUiState.SignedIn }
        assertEquals("google-sub-1", rig.auth.currentUser?.uid)
        // The display name comes from the token's name claim.
        assertEquals("Mina", rig.auth.currentUser?.displayName)
    }

    @Test
    fun blankTokenIsConfigAndSignsOutWhileCancelStaysSilent() {
        rig.signIn()
        // A blank token turns into Error(CONFIG) at once, with no waiting, and the earlier session
        // is dropped.
        model.signInWithGoogle(" ")
        assertEquals(AuthUiState.Error(AuthErrorCode.CONFIG), model.state.value)
        // CONFIG can't be retried here, so no half-session stays.
        assertNull(rig.auth.currentUser)
        // 12501 is Google Sign-In's user-cancelled status; it resets the state to Idle with no
        // error shown, even over the earlier CONFIG error.
        model.onSignInFailure(AuthFailureSignal(simpleName = "ApiException", googleStatusCode = 12501))
        assertEquals(AuthUiState.Idle, model.state.value)
    }

    @Test
    fun failedCredentialSignInIsClassified() {
        model.signInWithGoogle("not-a-token")
        awaitTrue { model.state.value is AuthUiState.Error }
        // The stand-in refuses it with ERROR_INVALID_CREDENTIAL.
        assertEquals(AuthUiState.Error(AuthErrorCode.CREDENTIAL_EXPIRED), model.state.value)
    }

    @Test
    fun failedBootstrapKeepsTheSessionAndRetryBootstrapRecovers() {
        rig.dropToken = true
        model.signInWithGoogle(googleIdToken("google-sub-2"))
        awaitTrue { model.state.value is AuthUiState.Error }
        // The server answers UNAUTHENTICATED: any server code but the listed ones is a bootstrap failure.
        assertEquals(AuthUiState.Error(AuthErrorCode.BOOTSTRAP_FAILED), model.state.value)
        // The Firebase user survives the bootstrap failure, so retryBootstrap can repeat only the
        // backend step without a new sign-in.
        assertEquals("google-sub-2", rig.auth.currentUser?.uid)
        rig.dropToken = false
        model.retryBootstrap()
        awaitTrue { model.state.value == AuthUiState.SignedIn }
    }

    @Test
    fun profileSavesTheTrimmedNameAndReportsServerErrors() {
        rig.signIn("Old Name")
        val profile = ProfileViewModel(rig.authRepository, UpdateDisplayNameUseCase(rig.authRepository))
        // Leading and trailing spaces are trimmed before the name is stored.
        profile.saveName("  Mina Rahimi ")
        // Waits for any state past Saving and then asserts which one, so a Failed result fails the
        // assertion instead of timing out.
        awaitTrue { profile.saveState.value != SaveState.Saving }
        assertEquals(SaveState.Saved, profile.saveState.value)
        assertEquals("Mina Rahimi", rig.auth.currentUser?.displayName)
        // consumeSaved returns Saved to Idle, as a screen does once it has shown the confirmation.
        profile.consumeSaved()
        assertEquals(SaveState.Idle, profile.saveState.value)

        rig.dropToken = true
        profile.saveName("Mina")
        awaitTrue { profile.saveState.value != SaveState.Saving }
        // The server's error code is carried as the Failed payload.
        assertEquals(SaveState.Failed("UNAUTHENTICATED"), profile.saveState.value)
        // Only Saved is consumed.
        profile.consumeSaved()
        assertEquals(SaveState.Failed("UNAUTHENTICATED"), profile.saveState.value)
    }
}
