/*
 * Drives the sign-in screen: a Google ID token is exchanged for a Firebase session, then the
 * repository bootstrap runs, and the outcome is published as AuthUiState through state. Every
 * failure path ends in fail, which hands an AuthFailureSignal to AuthErrorClassifier. These paths
 * are a blank token, a thrown sign-in exception, a bootstrap error and a signal from outside.
 * Verifying is set before each coroutine starts, and retryBootstrap repeats only the bootstrap
 * step, skipping the credential exchange.
 */
package af.talar.feature.auth

import af.talar.core.common.TalarResult
import af.talar.domain.repository.AuthRepository

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.GoogleAuthProvider

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val firebaseAuth: FirebaseAuth,
    private val authRepository: AuthRepository,
) : ViewModel() {

    /**
     * Starts as Idle; only this class writes it, and callers read it through the read-only view
     * below.
     */
    private val _state = MutableStateFlow<AuthUiState>(AuthUiState.Idle)
    val state: StateFlow<AuthUiState> = _state.asStateFlow()

    /** Google ID token → Firebase credential → bootstrap. */
    fun signInWithGoogle(idToken: String?) {
        // A null or blank token is reported as a Google developer-error status without calling
        // Firebase, so the state never passes through Verifying.
        if (idToken.isNullOrBlank()) {
            fail(AuthFailureSignal(googleStatusCode = GOOGLE_STATUS_DEVELOPER_ERROR))
            return
        }
        // Set synchronously, so the screen shows progress before the coroutine runs.
        _state.value = AuthUiState.Verifying
        viewModelScope.launch {
            try {
                // await suspends until the Firebase task finishes and rethrows its failure, so
                // bootstrap runs only after sign-in succeeds.
                firebaseAuth.signInWithCredential(GoogleAuthProvider.getCredential(idToken, null)).await()
                bootstrap()
            } catch (e: CancellationException) {
                throw e // never swallow cancellation
            } catch (e: Exception) {
                Log.w(TAG, "Google credential sign-in failed", e)
                // The signal carries the exception's class name, plus the error code only when it
                // is a FirebaseAuthException; any other exception gives a null code.
                fail(
                    AuthFailureSignal(
                        simpleName = e.javaClass.simpleName,
                        firebaseErrorCode = (e as? FirebaseAuthException)?.errorCode,
                    ),
                )
            }
        }
    }

    fun retryBootstrap() {
        _state.value = AuthUiState.Verifying
        viewModelScope.launch { bootstrap() }
    }

    /** Routes a sign-in failure captured outside this view model. */
    fun onSignInFailure(signal: AuthFailureSignal) = fail(signal)

    fun reset() {
        _state.value = AuthUiState.Idle
    }

    private suspend fun bootstrap() {
        // Success is the only route to SignedIn; an error's code is forwarded as the server error
        // code.
        when (val result = authRepository.bootstrap()) {
            is TalarResult.Success -> _state.value = AuthUiState.SignedIn
            is TalarResult.Error -> {
                Log.w(TAG, "bootstrap failed: ${result.code}")
                fail(AuthFailureSignal(serverErrorCode = result.code))
            }
        }
    }

    private fun fail(signal: AuthFailureSignal) {
        // Silent failures drop back to Idle with no message, while Shown failures publish their
        // code as Error.
        when (val failure = AuthErrorClassifier.classify(signal)) {
            AuthFailure.Silent -> _state.value = AuthUiState.Idle
            is AuthFailure.Shown -> {
                // No retry possible: sign out so no half-session remains.
                if (failure.code.retry == AuthRetry.NONE) {
                    firebaseAuth.signOut()
                }
                // Set after any sign-out, so the error is shown whatever the retry mode.
                _state.value = AuthUiState.Error(failure.code)
            }
        }
    }

    private companion object {
        const val GOOGLE_STATUS_DEVELOPER_ERROR = 10
        const val TAG = "TalarAuth"
    }
}
