/*
 * Turns the raw facts of a sign-in failure into an AuthFailure, which is either a shown
 * AuthErrorCode or a silent outcome. classify reads the signal fields in a fixed priority and
 * passes the first usable one to a private mapper. The Google and server mappers always produce an
 * answer, while the Firebase and exception-name mappers return null for codes they don't know, so
 * classification moves on to the next field.
 */
package af.talar.feature.auth

internal object AuthErrorClassifier {

  /**
   * Classifies a sign-in failure into a typed outcome. The checks are ordered:
   * the Google status code, then the Firebase error code, then the backend
   * server code, then the exception type, then an unknown default.
   */
  fun classify(signal: AuthFailureSignal): AuthFailure {
    // A present Google status always decides the outcome, and an unlisted status becomes UNKNOWN.
    signal.googleStatusCode?.let { return fromGoogleStatus(it) }
    // For example, firebaseErrorCode "ERROR_OTHER" maps to null, so with simpleName
    // "FirebaseNetworkException" and no server code the result is Shown(NETWORK).
    signal.firebaseErrorCode?.let { code -> fromFirebaseErrorCode(code)?.let { return AuthFailure.Shown(it) } }
    // Any present server code ends classification, and unlisted codes become BOOTSTRAP_FAILED.
    signal.serverErrorCode?.let { return AuthFailure.Shown(fromServerCode(it)) }
    signal.simpleName?.let { fromExceptionName(it)?.let { code -> return AuthFailure.Shown(code) } }
    return AuthFailure.Shown(AuthErrorCode.UNKNOWN)
  }

  // Google Play services / Sign-In status codes.
  private fun fromGoogleStatus(status: Int): AuthFailure = when (status) {
    7, 14, 15 ->
      AuthFailure.Shown(AuthErrorCode.NETWORK)
    1, 9, 17 ->
      AuthFailure.Shown(AuthErrorCode.PLAY_SERVICES_UNAVAILABLE)
    2, 3 ->
      AuthFailure.Shown(AuthErrorCode.PLAY_SERVICES_OUTDATED)
    10, 12500 ->
      AuthFailure.Shown(AuthErrorCode.CONFIG)
    5 ->
      AuthFailure.Shown(AuthErrorCode.CREDENTIAL_EXPIRED)
    // Only these statuses yield Silent; every other path shows a message.
    16, 12501, 12502 ->
      AuthFailure.Silent
    else -> AuthFailure.Shown(AuthErrorCode.UNKNOWN)
  }

  private fun fromFirebaseErrorCode(code: String): AuthErrorCode? = when (code) {
    "ERROR_USER_TOKEN_EXPIRED",
    "ERROR_INVALID_CREDENTIAL" ->
      AuthErrorCode.CREDENTIAL_EXPIRED
    "ERROR_USER_DISABLED" -> AuthErrorCode.ACCOUNT_DISABLED
    "ERROR_USER_NOT_FOUND",
    "ERROR_ADMIN_RESTRICTED_OPERATION" ->
      AuthErrorCode.ACCOUNT_UNAVAILABLE
    "ERROR_EMAIL_ALREADY_IN_USE",
    "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL",
    "ERROR_CREDENTIAL_ALREADY_IN_USE" ->
      AuthErrorCode.ACCOUNT_CONFLICT
    // Treated as a project / sign-in configuration problem.
    "ERROR_INVALID_USER_TOKEN",
    "ERROR_OPERATION_NOT_ALLOWED",
    "ERROR_SECOND_FACTOR_REQUIRED",
    "ERROR_APP_NOT_AUTHORIZED",
    "ERROR_INVALID_IDP_RESPONSE" ->
      AuthErrorCode.CONFIG
    else -> null
  }

  private fun fromServerCode(code: String): AuthErrorCode = when (code) {
    "OFFLINE" -> AuthErrorCode.NETWORK
    "RATE_LIMITED" -> AuthErrorCode.RATE_LIMITED
    "FORBIDDEN" -> AuthErrorCode.ACCOUNT_UNAVAILABLE
    else -> AuthErrorCode.BOOTSTRAP_FAILED
  }

  /**
   * Matches the exact simple class name, not subclasses or qualified names.
   */
  private fun fromExceptionName(simpleName: String): AuthErrorCode? = when (simpleName) {
    "FirebaseNetworkException" -> AuthErrorCode.NETWORK
    "FirebaseTooManyRequestsException" -> AuthErrorCode.RATE_LIMITED
    "FirebaseApiNotAvailableException" -> AuthErrorCode.PLAY_SERVICES_UNAVAILABLE
    else -> null
  }
}
