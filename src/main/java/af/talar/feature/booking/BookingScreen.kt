/*
 * Drives booking a hall from a single BookingViewModel state. BookingScreen chooses between an
 * error, a loading box and the form, navigates once a booking outcome appears, and overlays the
 * name dialog when the model asks for one. BookingForm reads every field from that state and sends
 * each edit back through a model setter, so the model owns the booking data; only whether the date
 * picker is open is kept locally. Quoting, confirming and joining the waitlist are model calls
 * whose in-flight flags disable their buttons.
 */
package af.talar.feature.booking

import af.talar.core.common.JalaliDate
import af.talar.core.common.Money
import af.talar.core.common.toPersianDigits
import af.talar.core.designsystem.ErrorState
import af.talar.core.designsystem.JalaliDatePickerDialog
import af.talar.core.designsystem.LoadingBox
import af.talar.core.designsystem.MoneyText
import af.talar.core.designsystem.TalarCard
import af.talar.core.designsystem.TalarPrimaryButton
import af.talar.core.designsystem.TalarTopBar
import af.talar.core.designsystem.apiErrorText
import af.talar.core.model.HallDetail
import af.talar.core.model.QuoteBreakdown
import af.talar.core.model.resolve
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.math.roundToInt

/** RequestQuoteUseCase rejects fewer guests, so the guest slider starts here. */
private const val MIN_GUESTS = 10

/**
 * Booking a hall: date (Jalali picker, held as ISO), shift, guests, menu and the city's add-ons,
 * then a priced quote and confirm. A taken slot blocks the quote and offers the waitlist. Either
 * outcome of confirm (created, or queued offline for the sync) calls [onBooked].
 */
@Composable
fun BookingScreen(
    onBooked: () -> Unit,
    onBack: () -> Unit,
    model: BookingViewModel = hiltViewModel(),
) {
    // One state object feeds the whole screen, and each field read below recomposes when the model
    // emits.
    val state by model.state.collectAsStateWithLifecycle()

    val outcome = state.createdBooking
    // Keyed by the outcome, so onBooked runs once when it turns non-null and not again on later
    // recompositions with the same value.
    LaunchedEffect(outcome) { if (outcome != null) onBooked() }

    Column(Modifier.fillMaxSize()) {
        TalarTopBar(title = stringResource(R.string.booking_title), onBack = onBack)
        val hall = state.hall
        when {
            // The hall never loaded: there is nothing to book, and the model has no reload.
            hall == null && state.errorCode != null -> ErrorState(state.errorCode!!, null)
            // No hall and no error yet means the hall is still loading.
            hall == null -> LoadingBox()
            else -> BookingForm(hall, state, model)
        }
    }

    // Drawn after the Column, outside the form, so the dialog can show whether or not the hall has
    // loaded; the model's showNamePrompt flag alone decides it.
    if (state.showNamePrompt) {
        NameDialog(
            saving = state.isSavingDisplayName,
            onSubmit = model::submitNameAndBook,
            onDismiss = model::dismissNamePrompt,
        )
    }
}

/**
 * Menu and add-on prices use the hall's price-range currency, while the quote's lines use the
 * currency the quote carries. showDatePicker is saveable, so an open picker stays open across
 * configuration changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BookingForm(hall: HallDetail, state: BookingUiState, model: BookingViewModel) {
    var showDatePicker by rememberSaveable { mutableStateOf(false) }
    val currency = hall.priceRange.currency

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(hall.name.resolve("fa"), style = MaterialTheme.typography.titleLarge)

        OutlinedButton(onClick = { showDatePicker = true }, modifier = Modifier.fillMaxWidth()) {
            // state.date holds an ISO date string; it is converted back to Jalali and formatted in
            // Persian for the label, and a null date shows the pick prompt instead.
            Text(
                state.date?.let { stringResource(R.string.booking_date_selected, JalaliDate.fromIso(it).format("fa")) }
                    ?: stringResource(R.string.booking_date_pick),
            )
        }

        // Only the shifts the hall offers.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each chip sends its shift to the model; the selected chip is the one equal to
            // state.shift.
            hall.shifts.forEach { shift ->
                FilterChip(
                    selected = state.shift == shift,
                    onClick = { model.setShift(shift) },
                    label = { Text(stringResource(shift.labelRes())) },
                )
            }
        }

        // A taken slot can't be quoted; the waitlist is offered for it instead.
        if (state.selectedSlotTaken) {
            Text(stringResource(R.string.booking_slot_taken), color = MaterialTheme.colorScheme.error)
            // A position means the user has already joined, so it replaces the join button; its
            // digits are shown in Persian.
            val position = state.waitlistJoined
            if (position != null) {
                Text(stringResource(R.string.booking_waitlist_joined, position.toString().toPersianDigits()))
            } else {
                // The button is disabled while a join is in flight, and its label switches to the
                // joining text.
                OutlinedButton(onClick = model::joinWaitlistForSelection, enabled = !state.isJoiningWaitlist) {
                    Text(
                        stringResource(
                            if (state.isJoiningWaitlist) R.string.booking_waitlist_joining else R.string.booking_waitlist_join,
                        ),
                    )
                }
            }
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.booking_guest_count),
                style = MaterialTheme.typography.titleSmall,
                modifier = Modifier.weight(1f),
            )
            // The slider below rounds to the nearest ten and clamps at MIN_GUESTS, so 137 becomes
            // 140 and 12 becomes 10. Its top is the largest of the hall's total capacity, the
            // current count and 20. The range is therefore never narrower than 10..20, and a count
            // above capacity still falls inside it.
            Text(state.guestCount.toString().toPersianDigits(), style = MaterialTheme.typography.titleMedium)
        }
        // Steps of 10 from MIN_GUESTS, so the screen never asks for a quote below it.
        Slider(
            value = state.guestCount.toFloat(),
            onValueChange = { model.setGuestCount(((it / 10).roundToInt() * 10).coerceAtLeast(MIN_GUESTS)) },
            valueRange = MIN_GUESTS.toFloat()..maxOf(hall.capacity.total, state.guestCount, MIN_GUESTS * 2).toFloat(),
        )

        Text(stringResource(R.string.booking_menu_title), style = MaterialTheme.typography.titleSmall)
        // Each menu row is one selectable with the radio role, and the RadioButton's onClick is
        // null, so only the row handles the tap and it reads as one control.
        hall.menus.forEach { menu ->
            Row(
                Modifier.fillMaxWidth().selectable(
                    selected = state.menuId == menu.id,
                    onClick = { model.setMenu(menu.id) },
                    role = Role.RadioButton,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = state.menuId == menu.id, onClick = null)
                Text(menu.name.resolve("fa"), modifier = Modifier.weight(1f).padding(horizontal = 8.dp))
                // The menu price is per guest, in the hall's currency.
                MoneyText(amountMinor = menu.pricePerGuestMinor, currency = currency)
            }
        }

        // The add-on heading and list are left out entirely when availableServices is empty.
        if (state.availableServices.isNotEmpty()) {
            Text(stringResource(R.string.booking_addons_title), style = MaterialTheme.typography.titleSmall)
            state.availableServices.forEach { offering ->
                val checked = offering.id in state.selectedAddons
                Row(
                    Modifier.fillMaxWidth().toggleable(
                        value = checked,
                        onValueChange = { model.toggleAddon(offering.id) },
                        role = Role.Checkbox,
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The onCheckedChange is null for the same reason as the radio buttons: the
                    // toggleable row takes the tap.
                    Checkbox(checked = checked, onCheckedChange = null)
                    // The title is resolved for "fa" and the price is formatted by Money.format in
                    // the hall's currency.
                    Text(
                        stringResource(
                            R.string.booking_addon_label,
                            offering.title.resolve("fa"),
                            Money.format(offering.priceMinor, currency),
                        ),
                    )
                }
            }
        }

        // Shows its busy label while quoting, and stays disabled unless the model's canQuote is
        // true.
        TalarPrimaryButton(
            text = stringResource(if (state.isQuoting) R.string.booking_quoting else R.string.booking_quote_action),
            onClick = model::quote,
            modifier = Modifier.fillMaxWidth(),
            enabled = state.canQuote && !state.isQuoting,
        )

        // The quote card, the deposit line and confirm appear only once the model holds a quote.
        state.quote?.let { result ->
            QuoteCard(result.quote)
            // What confirming commits to paying first.
            Text(
                stringResource(R.string.booking_deposit_amount, Money.format(result.quote.depositDueMinor, result.quote.currency)),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Disabled while confirmation is in flight, and its label switches to the submitting
            // text.
            TalarPrimaryButton(
                text = stringResource(if (state.isConfirming) R.string.booking_submitting else R.string.booking_confirm),
                onClick = model::confirm,
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.isConfirming,
            )
        }

        // With the hall loaded, errors appear here under the form instead of replacing it.
        state.errorCode?.let {
            Text(apiErrorText(it), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
    }

    // The picker hands back a Jalali date, and the model receives its Gregorian form as a string,
    // which the date button reads back with JalaliDate.fromIso. The picker reopens on the current
    // selection when there is one.
    if (showDatePicker) {
        JalaliDatePickerDialog(
            onConfirm = {
                model.setDate(it.toGregorian().toString())
                showDatePicker = false
            },
            onDismiss = { showDatePicker = false },
            initialDate = state.date?.let(JalaliDate::fromIso),
        )
    }
}

/** The quote's breakdown: food, hall fee, add-ons, discount, total and the deposit due now. */
@Composable
private fun QuoteCard(quote: QuoteBreakdown) {
    // The add-on and discount lines appear only when nonzero, and the food line's plural form
    // follows the guest count.
    TalarCard(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            QuoteLine(
                pluralStringResource(
                    R.plurals.booking_quote_food,
                    quote.guestCount,
                    quote.guestCount.toString().toPersianDigits(),
                ),
                quote.menuTotalMinor,
                quote.currency,
            )
            QuoteLine(stringResource(R.string.booking_quote_hall_fee), quote.hallFeeMinor, quote.currency)
            if (quote.addonsMinor != 0L) {
                QuoteLine(stringResource(R.string.booking_addons_title), quote.addonsMinor, quote.currency)
            }
            if (quote.discountMinor != 0L) {
                // The discount is passed negated, so a discount of 5000 shows as -5000 beside the
                // positive amounts.
                QuoteLine(stringResource(R.string.booking_quote_discount), -quote.discountMinor, quote.currency)
            }
            HorizontalDivider()
            QuoteLine(stringResource(R.string.booking_total), quote.totalMinor, quote.currency, emphasized = true)
            QuoteLine(stringResource(R.string.booking_quote_deposit_due), quote.depositDueMinor, quote.currency)
        }
    }
}

/**
 * The label takes the leftover width through weight, so the amounts line up at the row's end.
 */
@Composable
private fun QuoteLine(label: String, amountMinor: Long, currency: String, emphasized: Boolean = false) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        MoneyText(amountMinor = amountMinor, currency = currency, emphasized = emphasized)
    }
}

/** Asks for the display name a booking needs; UpdateDisplayNameUseCase takes 2 to 100 characters. */
@Composable
private fun NameDialog(saving: Boolean, onSubmit: (String) -> Unit, onDismiss: () -> Unit) {
    // Not keyed to any account, so the field starts empty each time the dialog enters composition,
    // while rememberSaveable keeps a typed name across rotation.
    var name by rememberSaveable { mutableStateOf("") }
    // Tapping outside the dialog or pressing back calls onDismiss, the same as the cancel button.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.booking_name_dialog_title)) },
        text = {
            Column {
                Text(stringResource(R.string.booking_name_dialog_body))
                Spacer(Modifier.height(8.dp))
                // Submit accepts this text only when not saving and when it trims to 2 to 100
                // characters, and onSubmit receives it untrimmed.
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text(stringResource(R.string.booking_name_field_label)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
        confirmButton = {
            TextButton(onClick = { onSubmit(name) }, enabled = !saving && name.trim().length in 2..100) {
                // While saving, the submit button shows the saving label.
                Text(stringResource(if (saving) R.string.booking_name_saving else R.string.booking_name_submit))
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.booking_cancel)) } },
    )
}
