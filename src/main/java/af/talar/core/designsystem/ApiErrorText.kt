/*
 * Turns a backend error code into a string resource id and, inside composition, into its localized
 * text. Matching is exact and case-sensitive, so "slot_unavailable" or any unlisted code falls
 * back to the unknown-error string.
 */
package af.talar.core.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Maps a backend error.code to a user-facing, localized message. */
fun apiErrorMessage(code: String): Int = when (code) {
    "VALIDATION_FAILED" -> R.string.error_validation_failed
    "SLOT_UNAVAILABLE" -> R.string.error_slot_unavailable
    "IDEMPOTENCY_CONFLICT" -> R.string.error_idempotency_conflict
    "PAYMENT_FAILED" -> R.string.error_payment_failed
    "QUOTE_EXPIRED" -> R.string.error_quote_expired
    "FORBIDDEN" -> R.string.error_forbidden
    "NOT_FOUND" -> R.string.error_not_found
    "CONFLICT" -> R.string.error_conflict
    "RATE_LIMITED" -> R.string.error_rate_limited
    "OFFLINE" -> R.string.error_offline
    "UNAUTHENTICATED" -> R.string.error_unauthenticated
    else -> R.string.error_unknown
}

/**
 * This must run inside a composition because stringResource reads the current resources from it,
 * while apiErrorMessage can be called anywhere.
 */
@Composable
fun apiErrorText(code: String): String = stringResource(apiErrorMessage(code))
