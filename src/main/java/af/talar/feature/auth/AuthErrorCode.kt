/*
 * Pairs each sign-in error with a string resource for its message and the retry path offered for
 * it.
 */
package af.talar.feature.auth

import androidx.annotation.StringRes

enum class AuthErrorCode(
  @StringRes val message: Int,
  val retry: AuthRetry,
) {
  NETWORK(R.string.auth_error_network, AuthRetry.SIGN_IN),
  RATE_LIMITED(R.string.auth_error_rate_limited, AuthRetry.SIGN_IN),
  CREDENTIAL_EXPIRED(R.string.auth_error_credential_expired, AuthRetry.SIGN_IN),
  /**
   * Account, Play services and configuration problems get NONE, so no retry is offered.
   */
  ACCOUNT_DISABLED(R.string.auth_error_account_disabled, AuthRetry.NONE),
  ACCOUNT_UNAVAILABLE(R.string.auth_error_account_unavailable, AuthRetry.NONE),
  ACCOUNT_CONFLICT(R.string.auth_error_account_conflict, AuthRetry.NONE),
  PLAY_SERVICES_UNAVAILABLE(R.string.auth_error_play_services_unavailable, AuthRetry.NONE),
  PLAY_SERVICES_OUTDATED(R.string.auth_error_play_services_outdated, AuthRetry.NONE),
  CONFIG(R.string.auth_error_config, AuthRetry.NONE),
  /**
   * This is the only code with BOOTSTRAP retry, and the classifier assigns it to unrecognized
   * server codes.
   */
  BOOTSTRAP_FAILED(R.string.auth_error_bootstrap_failed, AuthRetry.BOOTSTRAP),
  UNKNOWN(R.string.auth_error_unknown, AuthRetry.SIGN_IN),
}
