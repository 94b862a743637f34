/*
 * Shows the signed-in customer's bookings from MyBookingsViewModel, with a header for manual sync
 * and a dialog flow for reviewing completed bookings. Four view-model flows (bookings, review
 * state, syncing flag, pending-sync count) are collected here and passed down as plain values.
 * User actions go back up only as view-model method references or lambdas. The order is header,
 * then either an empty state or a lazy list of cards, while ReviewDialogs draws whatever dialog
 * matches the current review state on top.
 */
package af.talar.feature.booking

import af.talar.core.common.JalaliDate
import af.talar.core.common.toPersianDigits
import af.talar.core.designsystem.EmptyState
import af.talar.core.designsystem.MoneyText
import af.talar.core.designsystem.RatingStars
import af.talar.core.designsystem.StatusChip
import af.talar.core.designsystem.StatusTone
import af.talar.core.designsystem.TalarCard
import af.talar.core.designsystem.apiErrorText
import af.talar.core.model.Booking
import af.talar.core.model.BookingStatus
import af.talar.core.model.resolve
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.EventAvailable
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * The customer's bookings.
 *
 * Each booking is a card with the hall name, date (Jalali), shift, guest
 * count, a status chip, and balance + total. PENDING_DEPOSIT bookings show
 * a deposit notice. COMPLETED bookings offer a review.
 */
@Composable
fun MyBookingsScreen(
    onOpenContract: (contractId: String) -> Unit,
    model: MyBookingsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so these
    // values can lag the flows while the screen is in the background.
    val bookings by model.bookings.collectAsStateWithLifecycle()
    val review by model.review.collectAsStateWithLifecycle()
    val syncing by model.syncing.collectAsStateWithLifecycle()
    val pendingSync by model.pendingSync.collectAsStateWithLifecycle()

    // Composed on every pass because the dialog is a separate window, so where it sits in this
    // tree does not affect layout; in the Idle state it draws nothing.
    ReviewDialogs(state = review, onSubmit = model::sendReview, onDismiss = model::dismissReview)

    Column(modifier = Modifier.fillMaxSize()) {
        MyBookingsHeader(syncing = syncing, pendingSync = pendingSync, onSync = model::onSyncNow)
        // The header sits outside this branch, so sync stays reachable even when there are no
        // bookings to show.
        if (bookings.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                EmptyState(
                    icon = Icons.Outlined.EventAvailable,
                    title = stringResource(R.string.booking_empty_title),
                    body = stringResource(R.string.booking_empty_body),
                )
            }
        } else {
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The booking id is the item key, so each card's composition follows its booking
                // when the list reorders; ids must be unique, because a lazy list rejects
                // duplicate keys.
                items(bookings, key = { it.id }) { booking: Booking ->
                    BookingCard(booking, onOpenContract, onReview = { model.openReview(booking) })
                }
            }
        }
    }
}

/**
 * Title row with a sync button, plus an optional line below it that counts changes still waiting
 * to sync.
 */
@Composable
private fun MyBookingsHeader(syncing: Boolean, pendingSync: Int, onSync: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.booking_my_bookings_title),
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.weight(1f),
        )
        // The button is disabled while a sync runs, so repeated taps cannot start overlapping
        // syncs through it.
        TextButton(onClick = onSync, enabled = !syncing) {
            if (syncing) {
                // While syncing, a small spinner takes the icon's place, so the button keeps
                // roughly the same size.
                CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
            } else {
                BadgedBox(
                    badge = {
                        if (pendingSync > 0) {
                            // The badge appears only for a positive count; the number passes
                            // through toPersianDigits before it is shown.
                            Badge { Text(pendingSync.toString().toPersianDigits()) }
                        }
                    },
                ) {
                    Icon(imageVector = Icons.Outlined.Sync, contentDescription = null)
                }
            }
            Spacer(Modifier.width(6.dp))
            // The label follows the same syncing flag as the icon, so text and spinner always
            // change together.
            Text(
                text = stringResource(
                    if (syncing) R.string.booking_syncing else R.string.booking_sync_now,
                ),
            )
        }
    }
    // The pending line is hidden during a sync and when the count is zero or negative. The plural
    // form is picked from pendingSync, and the count is also passed as the format argument.
    if (pendingSync > 0 && !syncing) {
        Text(
            text = pluralStringResource(
                R.plurals.booking_pending_sync, pendingSync, pendingSync.toString().toPersianDigits(),
            ),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 4.dp),
        )
    }
}

/**
 * One booking as a card: a name and status row, a summary line, balance and total, then extra
 * parts that depend on the status and the contract.
 */
@Composable
private fun BookingCard(
    booking: Booking,
    onOpenContract: (String) -> Unit,
    onReview: () -> Unit,
) {
    TalarCard(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = booking.hallName.resolve("fa"),
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.weight(1f),
                )
                // Label and tone both come from the status, so the chip text and colour stay
                // consistent for each status.
                StatusChip(
                    text = stringResource(booking.status.labelRes()),
                    tone = booking.status.tone(),
                )
            }
            Spacer(Modifier.height(4.dp))
            // parseJalali can return null; when it does, the raw dateJalali string is shown,
            // passed only through toPersianDigits, instead of a formatted date.
            val date = JalaliDate.parseJalali(booking.dateJalali)
            val dateText = date?.format("fa") ?: booking.dateJalali.toPersianDigits()
            // The plural form follows guestCount, and the format arguments are, in order, the date
            // text, the shift label and the guest count.
            Text(
                text = pluralStringResource(
                    R.plurals.booking_card_summary,
                    booking.guestCount,
                    dateText,
                    stringResource(booking.shift.labelRes()),
                    booking.guestCount.toString().toPersianDigits(),
                ),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.Top) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = stringResource(R.string.booking_balance),
                        style = MaterialTheme.typography.labelSmall,
                    )
                    // Amounts are in minor units with the booking's own currency, so MoneyText
                    // does the scaling and formatting for both figures.
                    MoneyText(amountMinor = booking.balanceMinor, currency = booking.currency)
                }
                Column {
                    Text(
                        text = stringResource(R.string.booking_total),
                        style = MaterialTheme.typography.labelSmall,
                    )
                    MoneyText(amountMinor = booking.totalMinor, currency = booking.currency, emphasized = true)
                }
            }
            // The deposit note appears only for PENDING_DEPOSIT; no other status shows this
            // surface.
            if (booking.status == BookingStatus.PENDING_DEPOSIT) {
                Spacer(Modifier.height(12.dp))
                Surface(
                    shape = MaterialTheme.shapes.medium,
                    color = MaterialTheme.colorScheme.secondaryContainer,
                ) {
                    Text(
                        text = stringResource(R.string.booking_deposit_cash_note),
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.padding(12.dp),
                    )
                }
            }
            // The contract button exists only when contractId is non-null, and it passes that id
            // to onOpenContract.
            booking.contractId?.let { contractId ->
                Spacer(Modifier.height(8.dp))
                OutlinedButton(
                    onClick = { onOpenContract(contractId) },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(stringResource(R.string.booking_view_contract))
                }
            }
            // Only COMPLETED bookings get the review button; onReview already holds the booking,
            // from the lambda built in the list.
            if (booking.status == BookingStatus.COMPLETED) {
                Spacer(Modifier.height(8.dp))
                OutlinedButton(
                    onClick = onReview,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(stringResource(R.string.booking_write_review))
                }
            }
        }
    }
}

/**
 * Maps each ReviewFlowState to at most one dialog. Every close action calls onDismiss, and only
 * the editing dialog submits.
 */
@Composable
private fun ReviewDialogs(
    state: ReviewFlowState,
    onSubmit: (hallId: String, rating: Int, text: String) -> Unit,
    onDismiss: () -> Unit,
) {
    when (state) {
        ReviewFlowState.Idle -> Unit
        // The dismiss request is a no-op and there are no buttons, so the sending dialog cannot be
        // closed by back or an outside tap until the state changes.
        ReviewFlowState.Working -> AlertDialog(
            onDismissRequest = {},
            confirmButton = {},
            title = { Text(stringResource(R.string.booking_review_sending)) },
            text = { CircularProgressIndicator() },
        )
        is ReviewFlowState.Editing -> {
            // Draft rating starts at 5 and text starts empty. rememberSaveable keeps them across
            // configuration changes, and leaving the Editing branch discards them, so the next
            // review starts fresh.
            var rating by rememberSaveable { mutableIntStateOf(5) }
            var text by rememberSaveable { mutableStateOf("") }
            AlertDialog(
                onDismissRequest = onDismiss,
                title = { Text(stringResource(R.string.booking_review_title, state.booking.hallName.resolve("fa"))) },
                text = {
                    Column {
                        RatingStars(rating = rating, onRatingChange = { rating = it })
                        // An edit that would make the text longer than 2000 characters is dropped
                        // whole. For example, a paste that would give 2005 characters leaves the
                        // previous text unchanged rather than cutting it.
                        OutlinedTextField(
                            value = text,
                            onValueChange = { if (it.length <= 2000) text = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text(stringResource(R.string.booking_review_field_label)) },
                            minLines = 3,
                        )
                    }
                },
                confirmButton = {
                    Button(
                        onClick = { onSubmit(state.booking.hallId, rating, text) },
                        enabled = text.trim().length >= 3,
                    ) { Text(stringResource(R.string.booking_review_submit)) }
                },
                dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.booking_cancel)) } },
            )
        }
        // OK and an outside tap both call onDismiss, which returns the flow to its closed state
        // through the view model.
        ReviewFlowState.Done -> AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.booking_ok)) } },
            icon = { Icon(imageVector = Icons.Outlined.CheckCircle, contentDescription = null) },
            title = { Text(stringResource(R.string.booking_review_thanks_title)) },
            text = { Text(stringResource(R.string.booking_review_thanks_body)) },
        )
        is ReviewFlowState.Failed -> AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(stringResource(R.string.booking_review_failed_title)) },
            text = { Text(apiErrorText(state.errorCode)) },
            confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.booking_cancel)) } },
        )
    }
}

/**
 * An exhaustive when with no else branch, so adding a BookingStatus value fails compilation here
 * until it is given a tone. Confirmed and completed are positive, the two pending states are
 * pending, and cancelled is negative.
 */
private fun BookingStatus.tone(): StatusTone = when (this) {
    BookingStatus.CONFIRMED, BookingStatus.COMPLETED -> StatusTone.Positive
    BookingStatus.PENDING_DEPOSIT, BookingStatus.PENDING_REQUEST -> StatusTone.Pending
    BookingStatus.CANCELLED -> StatusTone.Negative
}
