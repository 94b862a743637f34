/*
 * Shows a table that compares the chosen halls side by side. CompareScreen collects the view
 * model's state and shows one of three views: a loading box, an error state that is given the view
 * model's load function, or the table. CompareTable gives each hall one fixed-width column and
 * scrolls both ways. It has a header row of names, rows of key facts, then one check-or-cross row
 * for each amenity that any hall has. Every row goes through CompareRow, which pairs a LabelCell
 * with one ValueCell per hall, so rows line up with the header.
 */
package af.talar.feature.halls

import af.talar.core.common.Money
import af.talar.core.common.toPersianDigits
import af.talar.core.designsystem.ErrorState
import af.talar.core.designsystem.LoadingBox
import af.talar.core.designsystem.TalarTopBar
import af.talar.core.model.HallDetail
import af.talar.core.model.resolve
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** Side-by-side comparison of the picked halls (key facts + the amenity union). */
@Composable
fun CompareScreen(
    onBack: () -> Unit,
    viewModel: CompareViewModel = hiltViewModel(),
) {
    // Collection follows the screen's lifecycle, so state changes reach the table only while the
    // screen is at least started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize()) {
        TalarTopBar(title = stringResource(R.string.halls_compare_title), onBack = onBack)
        // Binding the state to s lets the branches smart-cast to Failed and Loaded, which the
        // delegated state property itself cannot do.
        when (val s = state) {
            CompareUiState.Loading -> LoadingBox()
            is CompareUiState.Failed -> ErrorState(s.errorCode, viewModel::load)
            is CompareUiState.Loaded -> CompareTable(s.halls)
        }
    }
}

@Composable
private fun CompareTable(list: List<HallDetail>) {
    // Builds the union of all halls' amenities in first-seen order and recomputes it only when the
    // list changes; for example, [A, B] and [B, C] give [A, B, C].
    val amenities = remember(list) { list.flatMap { it.amenities }.distinct() }
    // The header and every CompareRow use this same width, which keeps the columns aligned.
    val colWidth = 150.dp
    // Both scroll directions are needed because several 150dp columns plus the label column can be
    // wider than the screen.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .horizontalScroll(rememberScrollState()),
    ) {
        // Header row: one column per hall.
        Spacer(Modifier.height(8.dp))
        Row(Modifier.padding(horizontal = 8.dp)) {
            // The empty label still takes the label column's full 120dp, so the hall names sit
            // above their value columns.
            LabelCell("")
            list.forEach { hall ->
                ValueCell(colWidth) {
                    Text(
                        hall.name.resolve("fa"),
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
        CompareRow(stringResource(R.string.halls_compare_row_rating), list, colWidth) {
            Text("⭐ ${it.rating.avg} (${it.rating.count})")
        }
        CompareRow(stringResource(R.string.halls_compare_row_capacity), list, colWidth) {
            // The capacity numbers in this row and the next are turned into strings and then
            // converted to Persian digits before display.
            Text(it.capacity.total.toString().toPersianDigits())
        }
        CompareRow(stringResource(R.string.halls_compare_row_mens_womens), list, colWidth) {
            Text(stringResource(R.string.halls_compare_mens_womens_value, it.capacity.mens.toString().toPersianDigits(), it.capacity.womens.toString().toPersianDigits()))
        }
        CompareRow(stringResource(R.string.halls_compare_row_type), list, colWidth) { Text(stringResource(it.hallType.labelRes())) }
        CompareRow(stringResource(R.string.halls_compare_row_price), list, colWidth) {
            // Only the minimum per-guest price in minor units is shown, formatted by Money.format
            // in the hall's own currency.
            Text(stringResource(R.string.halls_price_from, Money.format(it.priceRange.minPerGuestMinor, it.priceRange.currency)))
        }
        CompareRow(stringResource(R.string.halls_compare_row_instant), list, colWidth) { hall ->
            BoolMark(hall.instantBooking)
        }
        // The highest share any refund rule gives back, 0 for a hall without rules.
        CompareRow(stringResource(R.string.halls_compare_row_best_refund), list, colWidth) { hall ->
            Text(stringResource(R.string.halls_percent, (hall.refundRules.maxOfOrNull { it.refundPct } ?: 0).toString().toPersianDigits()))
        }

        HorizontalDivider(Modifier.padding(vertical = 8.dp))
        Text(
            stringResource(R.string.halls_section_amenities),
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        )
        // Each amenity in the union gets its own row, and a hall without that amenity shows the
        // cross mark.
        amenities.forEach { amenity ->
            CompareRow(amenityLabel(amenity), list, colWidth) { hall ->
                BoolMark(amenity in hall.amenities)
            }
        }
        Spacer(Modifier.height(24.dp))
    }
}

@Composable
private fun CompareRow(
    label: String,
    halls: List<HallDetail>,
    colWidth: androidx.compose.ui.unit.Dp,
    cell: @Composable (HallDetail) -> Unit,
) {
    // The Surface gives each row the theme's surface background behind its cells.
    Surface(color = MaterialTheme.colorScheme.surface) {
        Row(Modifier.padding(horizontal = 8.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            LabelCell(label)
            halls.forEach { hall -> ValueCell(colWidth) { cell(hall) } }
        }
    }
    // A divider follows every row, including the last amenity row.
    HorizontalDivider(color = MaterialTheme.colorScheme.surfaceVariant)
}

@Composable
private fun LabelCell(label: String) {
    // The label column has a fixed 120dp width with 8dp end padding, so longer labels wrap instead
    // of pushing the hall columns sideways.
    Text(
        label,
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier.width(120.dp).padding(end = 8.dp),
    )
}

@Composable
private fun ValueCell(width: androidx.compose.ui.unit.Dp, content: @Composable () -> Unit) {
    // The cell content is centred in a fixed width, so every hall's values line up under its name.
    Row(Modifier.width(width), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        content()
    }
}

@Composable
private fun BoolMark(value: Boolean) {
    // The two icons have different content descriptions, so screen readers announce availability
    // as well as showing it by shape and colour.
    if (value) {
        Icon(
            Icons.Filled.Check,
            contentDescription = stringResource(R.string.halls_cd_available),
            tint = MaterialTheme.colorScheme.primary,
        )
    } else {
        Icon(
            Icons.Filled.Close,
            contentDescription = stringResource(R.string.halls_cd_unavailable),
            tint = MaterialTheme.colorScheme.outline,
        )
    }
}
