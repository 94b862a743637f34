package af.talar.feature.auth

/**
 * Chosen per AuthErrorCode; the classifier itself never picks a retry kind.
 */
enum class AuthRetry {
  /** Not retryable from here — the user must fix configuration, the device, or their account. */
  NONE,

  /** Sign-in itself can be retried (network blip, rate limit, expired credentials). */
  SIGN_IN,

  /** Sign-in succeeded; the backend bootstrap exchange is what failed. */
  BOOTSTRAP,
}
