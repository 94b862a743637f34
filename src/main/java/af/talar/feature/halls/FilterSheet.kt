/*
 * Shows a modal bottom sheet that edits hall search filters in local state and returns the result
 * only on request. The incoming filters are copied into remembered state once, and the type chips,
 * sliders, date button, shift segments and sort chips change only that copy. Apply builds a new
 * HallSearchFilters, passes it to onApply and then calls onDismiss; Clear all passes a default
 * HallSearchFilters instead. The date picker dialog is drawn outside the sheet while
 * showDatePicker is true and writes the chosen day back into date as a Gregorian string. Slider
 * values of zero are turned into null filters when applied.
 */
package af.talar.feature.halls

import af.talar.core.common.JalaliDate
import af.talar.core.common.Money
import af.talar.core.designsystem.JalaliDatePickerDialog
import af.talar.core.designsystem.TalarPrimaryButton
import af.talar.core.model.HallType
import af.talar.core.model.Shift
import af.talar.domain.repository.HallSearchFilters
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The order of this list is the order of the chips. The null entry is the chip that clears the
 * type filter, since selecting it sets type to null.
 */
private val TYPE_LABELS: List<Pair<HallType?, Int>> = listOf(
    null to R.string.halls_type_all,
    HallType.LUXURY to R.string.halls_type_luxury,
    HallType.STANDARD to R.string.halls_type_standard,
    HallType.GARDEN to R.string.halls_type_garden,
    HallType.VIP_SALON to R.string.halls_type_vip_salon,
)

/** Search filter & sort controls. Clearing applies an empty [HallSearchFilters]. */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun FilterSheet(
    current: HallSearchFilters,
    onApply: (HallSearchFilters) -> Unit,
    onDismiss: () -> Unit,
) {
    // Snapshot the incoming filters once.
    var type by remember { mutableStateOf(current.hallType) }
    var minCapacity by remember { mutableStateOf(current.minCapacity ?: 0) } // 0 = no minimum
    // Converts stored minor units to whole afghani by truncating division, so 123450 becomes 1234,
    // and a value like that is not a multiple of 50 until the slider is moved.
    var maxPriceAfn by remember {
        mutableStateOf(current.maxPricePerGuestMinor?.let { (it / 100).toInt() } ?: 0) // 0 = no cap
    }
    var date by remember { mutableStateOf(current.date) }
    // Falls back to EVENING so the shift row already has a selection when a date is first picked;
    // the shift is sent only while a date is set.
    var shift by remember { mutableStateOf(current.shift ?: Shift.EVENING) }
    // Sort is a plain string, and the chips below only ever set "rating" or "price", so any other
    // incoming value leaves both chips unselected until one is tapped.
    var sort by remember { mutableStateOf(current.sort) }

    var showDatePicker by remember { mutableStateOf(false) }

    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(horizontal = 20.dp).padding(bottom = 24.dp)) {
            Text(stringResource(R.string.halls_filter_title), style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(16.dp))

            Text(stringResource(R.string.halls_filter_hall_type), style = MaterialTheme.typography.titleSmall)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TYPE_LABELS.forEach { (value, labelRes) ->
                    FilterChip(
                        selected = type == value,
                        onClick = { type = value },
                        label = { Text(stringResource(labelRes)) },
                    )
                }
            }
            Spacer(Modifier.height(12.dp))

            // Minimum capacity — snaps to steps of 100.
            val capacityLabel = if (minCapacity <= 0) {
                stringResource(R.string.halls_filter_min_capacity_any)
            } else {
                // The count picks the plural form and is also passed as the format argument.
                pluralStringResource(R.plurals.halls_filter_min_capacity, minCapacity, minCapacity)
            }
            Text(capacityLabel, style = MaterialTheme.typography.titleSmall)
            // Rounds down to a multiple of 100, so 1249.7 becomes 1200; the 2000 maximum is
            // reached only at the end of the track.
            Slider(
                value = minCapacity.toFloat(),
                onValueChange = { minCapacity = (it / 100).toInt() * 100 },
                valueRange = 0f..2_000f,
            )

            // Maximum price per guest — snaps to steps of 50 AFN.
            val priceLabel = if (maxPriceAfn <= 0) {
                stringResource(R.string.halls_filter_max_price_any)
            } else {
                // Money.format is given minor units, so the afghani value is multiplied by 100
                // here.
                stringResource(R.string.halls_filter_max_price, Money.format(maxPriceAfn * 100L))
            }
            Text(priceLabel, style = MaterialTheme.typography.titleSmall)
            // Rounds down to a multiple of 50 afghani, so 749.9 becomes 700.
            Slider(
                value = maxPriceAfn.toFloat(),
                onValueChange = { maxPriceAfn = (it / 50).toInt() * 50 },
                valueRange = 0f..1_500f,
            )
            Spacer(Modifier.height(8.dp))

            Text(stringResource(R.string.halls_filter_free_on_date), style = MaterialTheme.typography.titleSmall)
            Spacer(Modifier.height(6.dp))
            // The label formats the stored ISO string as a Jalali date, or shows the prompt text
            // when no date is set.
            OutlinedButton(onClick = { showDatePicker = true }, modifier = Modifier.fillMaxWidth()) {
                Text(
                    date?.let { JalaliDate.fromIso(it).format() }
                        ?: stringResource(R.string.halls_filter_pick_date),
                )
            }
            // The shift choice is shown only when a date is set, because it filters availability
            // on that day.
            if (date != null) {
                Spacer(Modifier.height(8.dp))
                SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
                    SegmentedButton(
                        selected = shift == Shift.MORNING,
                        onClick = { shift = Shift.MORNING },
                        shape = SegmentedButtonDefaults.itemShape(0, 2),
                    ) { Text(stringResource(R.string.halls_shift_morning)) }
                    SegmentedButton(
                        selected = shift == Shift.EVENING,
                        onClick = { shift = Shift.EVENING },
                        shape = SegmentedButtonDefaults.itemShape(1, 2),
                    ) { Text(stringResource(R.string.halls_shift_evening)) }
                }
                // Clearing the date leaves shift unchanged in local state, but Apply still drops
                // it because date is null.
                TextButton(onClick = { date = null }) { Icon(Icons.Rounded.Close, null); Text("  ${stringResource(R.string.halls_filter_clear_date)}") }
            }
            Spacer(Modifier.height(8.dp))

            Text(stringResource(R.string.halls_filter_sort), style = MaterialTheme.typography.titleSmall)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(selected = sort == "rating", onClick = { sort = "rating" },
                    label = { Text(stringResource(R.string.halls_sort_rating)) })
                FilterChip(selected = sort == "price", onClick = { sort = "price" },
                    label = { Text(stringResource(R.string.halls_sort_price)) })
            }
            Spacer(Modifier.height(20.dp))

            // Zero sliders become null here, and a positive price is scaled to minor units, so 300
            // afghani becomes 30000.
            TalarPrimaryButton(
                text = stringResource(R.string.halls_filter_apply),
                onClick = {
                    onApply(
                        HallSearchFilters(
                            hallType = type,
                            minCapacity = minCapacity.takeIf { it > 0 },
                            // Stored in minor units (afghani × 100).
                            maxPricePerGuestMinor = maxPriceAfn.takeIf { it > 0 }?.let { it * 100L },
                            date = date,
                            shift = shift.takeIf { date != null },
                            sort = sort,
                        )
                    )
                    onDismiss()
                },
            )
            // Ignores every local edit and applies defaults straight away, then closes the sheet.
            TextButton(onClick = { onApply(HallSearchFilters()); onDismiss() }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.halls_filter_clear_all))
            }
        }
    }

    // initialDate parses the stored ISO string back into a JalaliDate, and onConfirm stores the
    // Gregorian date's string form, which fromIso reads back. Both confirm and dismiss hide the
    // dialog, but only confirm changes date.
    if (showDatePicker) {
        JalaliDatePickerDialog(
            initialDate = date?.let { JalaliDate.fromIso(it) },
            onConfirm = { picked -> date = picked.toGregorian().toString(); showDatePicker = false },
            onDismiss = { showDatePicker = false },
        )
    }
}
