/*
 * Maps each shift and booking status value to the string resource id that labels it, for the
 * caller to look up.
 */
package af.talar.feature.booking

import af.talar.core.model.BookingStatus
import af.talar.core.model.Shift
import androidx.annotation.StringRes

/**
 * Because each when is used as an expression, it must cover every enum value, so a new value
 * without a label fails to compile.
 */
@StringRes
fun Shift.labelRes(): Int = when (this) {
    Shift.MORNING -> R.string.booking_shift_morning
    Shift.EVENING -> R.string.booking_shift_evening
    Shift.FULL_DAY -> R.string.booking_shift_full_day
}

@StringRes
fun BookingStatus.labelRes(): Int = when (this) {
    BookingStatus.PENDING_REQUEST -> R.string.booking_status_pending_request
    BookingStatus.PENDING_DEPOSIT -> R.string.booking_status_pending_deposit
    BookingStatus.CONFIRMED -> R.string.booking_status_confirmed
    BookingStatus.COMPLETED -> R.string.booking_status_completed
    BookingStatus.CANCELLED -> R.string.booking_status_cancelled
}
