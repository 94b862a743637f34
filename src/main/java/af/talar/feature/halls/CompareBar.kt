/*
 * Draws a full-width comparison bar with a clear button wired to the view model, a pluralized
 * count of the selected ids, and an open button that hands the selection to onCompare as a list.
 * Each value is read from state.value during composition, so the bar recomposes when the compare
 * set changes.
 */
package af.talar.feature.halls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
internal fun CompareBar(
    viewModel: HallListViewModel,
    onCompare: (List<String>) -> Unit,
    state: State<HallListUiState>,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextButton(onClick = viewModel::clearCompare) { Text(stringResource(R.string.halls_compare_clear)) }
        // The weighted spacer absorbs all spare width, which pins the clear button to the left and
        // pushes the count and the open button to the right end.
        Spacer(Modifier.weight(1f))
        Text(
            pluralStringResource(
                R.plurals.halls_compare_selected,
                state.value.compareIds.size,
                state.value.compareIds.size,
            ),
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.width(12.dp))
        // Opening is allowed only when two to four halls are selected. With 1 or 5 ids the button
        // is disabled.
        Button(
            enabled = state.value.compareIds.size in 2..4,
            onClick = { onCompare(state.value.compareIds.toList()) },
        ) {
            Text(stringResource(R.string.halls_compare_open))
        }
    }
}
