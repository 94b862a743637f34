package af.talar.feature.auth

/**
 * A classified sign-in failure: either one that surfaces a user-facing
 * message ([Shown]) or one that shows nothing ([Silent]).
 */
internal sealed interface AuthFailure {
  /**
   * Carries the code that selects both the message resource and the retry kind.
   */
  data class Shown(val code: AuthErrorCode) : AuthFailure

  /** No message is shown for this failure. */
  data object Silent : AuthFailure
}
