/*
 * Shows a dialog for picking a single Jalali date from a month grid. The dialog holds the pending
 * selection and the shown year and month as remembered state. The arrow buttons change the shown
 * month, and the grid is rebuilt from that month's first weekday and length. DayCell draws each
 * day, and tapping a day only updates the selection. onConfirm is called only from the confirm
 * button, and only once a date is selected.
 */
package af.talar.core.designsystem

import af.talar.core.common.JalaliDate
import af.talar.core.common.toPersianDigits
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Builds a sort key, not a day count. Month times 31 plus day spans 32..403, a spread of 371,
 * which is under 372, so keys rise strictly across year ends: 1403/12/31 gives 1403*372+403 and
 * 1404/1/1 gives 1403*372+404.
 */
private fun JalaliDate.ordinal(): Int = year * 372 + month * 31 + day

/**
 * Jalali (Persian/Dari) date picker dialog with a month grid.
 */
@Composable
fun JalaliDatePickerDialog(
    onConfirm: (JalaliDate) -> Unit,
    onDismiss: () -> Unit,
    initialDate: JalaliDate? = null,
    minDate: JalaliDate? = JalaliDate.today(),
    title: String = stringResource(R.string.common_date_picker_title),
) {
    val today = remember { JalaliDate.today() }
    var selected by remember { mutableStateOf(initialDate) }
    // The first month shown is the initial date's month, or else minDate's, or else today's.
    var shownYear by remember { mutableStateOf((initialDate ?: minDate ?: today).year) }
    var shownMonth by remember { mutableStateOf((initialDate ?: minDate ?: today).month) }

    // A null minDate becomes Int.MIN_VALUE, so every day is enabled.
    val minOrdinal = minDate?.ordinal() ?: Int.MIN_VALUE

    // Disable nav arrows when the whole target month is out of range.
    val shownOrdinalMonth = shownYear * 12 + (shownMonth - 1)
    // Months are compared as year*12+(month-1). With minDate in 1403/5 and 1403/6 shown, 16841 >
    // 16840 holds, so back is allowed; once 1403/5 is shown it is disabled.
    val canGoBack =
        minDate == null || shownOrdinalMonth > minDate.year * 12 + (minDate.month - 1)
    // Forward is allowed while the shown month is before month 1 of today's year plus 3. If today
    // is in 1403, the last month reachable is 1406/1.
    val canGoForward = shownOrdinalMonth < (today.year + 3) * 12

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { selected?.let(onConfirm) },
                enabled = selected != null,
            ) { Text(stringResource(R.string.common_confirm)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) }
        },
        title = { Text(title) },
        text = {
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Going back from month 1 wraps to month 12 of the previous year.
                    IconButton(
                        onClick = {
                            if (shownMonth == 1) {
                                shownMonth = 12
                                shownYear--
                            } else {
                                shownMonth--
                            }
                        },
                        enabled = canGoBack,
                    ) { Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null) }
                    // The month name is looked up by zero-based index. The whole formatted title,
                    // year included, is converted to Persian digits.
                    Text(
                        text = stringResource(
                            R.string.common_month_year,
                            JalaliDate.DARI_MONTHS[shownMonth - 1],
                            shownYear,
                        ).toPersianDigits(),
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // Going forward from month 12 wraps to month 1 of the next year.
                    IconButton(
                        onClick = {
                            if (shownMonth == 12) {
                                shownMonth = 1
                                shownYear++
                            } else {
                                shownMonth++
                            }
                        },
                        enabled = canGoForward,
                    ) { Icon(Icons.Filled.KeyboardArrowUp, contentDescription = null) }
                }

                // Jalali weeks start on Saturday; grid rows are Sat..Fri.
                Row(verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
                    // Each entry takes one equal-weight column, so the header lines up with the
                    // seven grid columns only if the array has seven entries.
                    for (weekdayInitial in stringArrayResource(R.array.common_weekday_initials)) {
                        Text(
                            text = weekdayInitial,
                            modifier = Modifier.weight(1f),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }

                // Using ISO day numbers (Monday 1 to Sunday 7), (value+1)%7 maps Saturday 6 to
                // column 0, Sunday to 1 and Friday to 6.
                val firstWeekdayOffset =
                    (JalaliDate(shownYear, shownMonth, 1).toGregorian().dayOfWeek.value + 1) % 7
                val daysInMonth = JalaliDate.monthLength(shownYear, shownMonth)
                var day = 1
                // Six rows always fit a month. The worst case is 31 days starting in column 6,
                // which needs 37 cells. The loop stops early once every day has been placed.
                for (row in 0 until 6) {
                    if (day > daysInMonth) break
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        for (col in 0 until 7) {
                            // Blank boxes fill the cells before day 1 and after the last day,
                            // keeping each column's width and position.
                            if ((row == 0 && col < firstWeekdayOffset) || day > daysInMonth) {
                                Box(modifier = Modifier.weight(1f).size(40.dp))
                            } else {
                                // The day counter carries over from row to row and advances only
                                // on cells that show a real day.
                                val cellDate = JalaliDate(shownYear, shownMonth, day)
                                DayCell(
                                    day = day,
                                    selected = cellDate == selected,
                                    isToday = cellDate == today,
                                    enabled = cellDate.ordinal() >= minOrdinal,
                                    onClick = { selected = cellDate },
                                    modifier = Modifier.weight(1f),
                                )
                                day++
                            }
                        }
                    }
                }
            }
        },
    )
}

/**
 * Priority for the text colour is selected, then disabled, then today. A disabled cell never shows
 * the today colour, but it still gets the today border.
 */
@Composable
private fun DayCell(
    day: Int,
    selected: Boolean,
    isToday: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(contentAlignment = Alignment.Center, modifier = modifier) {
        val bg = if (selected) MaterialTheme.colorScheme.primary else Color.Transparent
        val contentColor = when {
            selected -> MaterialTheme.colorScheme.onPrimary
            !enabled -> MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f)
            isToday -> MaterialTheme.colorScheme.primary
            else -> MaterialTheme.colorScheme.onSurface
        }
        // The clip comes before clickable, so the touch ripple is bounded by the circle. When
        // clickable is disabled, tapping an out-of-range day cannot change the selection.
        Surface(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .then(
                    if (isToday && !selected) {
                        // The ring marks today only while it is unselected; a selected cell is
                        // already filled with the primary colour.
                        Modifier.border(BorderStroke(1.dp, MaterialTheme.colorScheme.primary), CircleShape)
                    } else {
                        Modifier
                    }
                )
                .clickable(enabled = enabled, onClick = onClick),
            shape = CircleShape,
            color = bg,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = day.toString().toPersianDigits(),
                    color = contentColor,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
