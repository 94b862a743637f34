/*
 * Renders the city filter chip at a lazy-list index. The pair supplies the city id and its label
 * resource, the chip shows as selected when the state's cityId equals that id, and a click passes
 * the id to selectCity.
 */
package af.talar.feature.halls

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

@Composable
internal fun LazyItemScope.ChipItemContent(
    index: Int,
    items: List<Pair<String, Int>>,
    viewModel: HallListViewModel,
    state: State<HallListUiState>,
) {
    val (cityId, labelRes) = items[index]
    val selected = state.value.cityId == cityId
    FilterChip(
        selected = selected,
        onClick = { viewModel.selectCity(cityId) },
        label = { Text(stringResource(labelRes)) },
    )
}
