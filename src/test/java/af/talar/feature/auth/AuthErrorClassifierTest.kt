/*
 * Checks AuthErrorClassifier's precedence over the four fields of AuthFailureSignal. A known
 * Google status decides first. Then a known Firebase code, then any server code, then the
 * exception's simple name, and finally UNKNOWN. Some Google statuses give Silent instead of a
 * shown error.
 */
package af.talar.feature.auth

import org.junit.Assert.assertEquals
import org.junit.Test

/** The classifier's order: a Google status, then Firebase codes, then server codes, then exception names, then UNKNOWN. */
class AuthErrorClassifierTest {

    /**
     * Only the fields given are set. Positional calls follow the order Google status, Firebase
     * code, server code, name.
     */
    private fun classify(
        google: Int? = null,
        firebase: String? = null,
        server: String? = null,
        name: String? = null,
    ) = AuthErrorClassifier.classify(
        AuthFailureSignal(simpleName = name, firebaseErrorCode = firebase, googleStatusCode = google, serverErrorCode = server),
    )

    private fun shown(code: AuthErrorCode) = AuthFailure.Shown(code)

    @Test
    fun googleStatusWinsAndNeverFallsThrough() {
        // Status 7 gives NETWORK although every other field points elsewhere. An unlisted status
        // gives UNKNOWN instead of passing to the later fields. Statuses 16, 12501 and 12502 give
        // Silent.
        assertEquals(shown(AuthErrorCode.NETWORK), classify(7, "ERROR_USER_DISABLED", "FORBIDDEN", "FirebaseTooManyRequestsException"))
        assertEquals(shown(AuthErrorCode.CONFIG), classify(12500))
        assertEquals(shown(AuthErrorCode.UNKNOWN), classify(424242, "ERROR_USER_DISABLED", "RATE_LIMITED"))
        for (silent in listOf(16, 12501, 12502)) assertEquals(AuthFailure.Silent, classify(silent, "ERROR_USER_DISABLED"))
    }

    @Test
    fun firebaseCodesComeBeforeServerCodesAndUnknownOnesFallThrough() {
        // A known Firebase code beats the server code. An unknown one passes to the server code.
        assertEquals(shown(AuthErrorCode.ACCOUNT_DISABLED), classify(firebase = "ERROR_USER_DISABLED", server = "RATE_LIMITED"))
        assertEquals(shown(AuthErrorCode.ACCOUNT_CONFLICT), classify(firebase = "ERROR_CREDENTIAL_ALREADY_IN_USE"))
        assertEquals(shown(AuthErrorCode.RATE_LIMITED), classify(firebase = "ERROR_SOMETHING_NEW", server = "RATE_LIMITED"))
    }

    @Test
    fun anyServerCodeIsFinalBeforeExceptionNames() {
        // Any server code ends the search, so INTERNAL gives BOOTSTRAP_FAILED even when the
        // exception name says network.
        assertEquals(shown(AuthErrorCode.NETWORK), classify(server = "OFFLINE"))
        assertEquals(shown(AuthErrorCode.ACCOUNT_UNAVAILABLE), classify(server = "FORBIDDEN"))
        assertEquals(shown(AuthErrorCode.BOOTSTRAP_FAILED), classify(server = "INTERNAL", name = "FirebaseNetworkException"))
    }

    @Test
    fun exceptionNamesThenUnknown() {
        // A name is used only when there is no Google status, no known Firebase code and no server
        // code. An unlisted name, or an empty signal, gives UNKNOWN.
        assertEquals(shown(AuthErrorCode.NETWORK), classify(firebase = "ERROR_SOMETHING_NEW", name = "FirebaseNetworkException"))
        assertEquals(shown(AuthErrorCode.PLAY_SERVICES_UNAVAILABLE), classify(name = "FirebaseApiNotAvailableException"))
        assertEquals(shown(AuthErrorCode.UNKNOWN), classify(name = "IllegalStateException"))
        assertEquals(shown(AuthErrorCode.UNKNOWN), classify())
    }
}
