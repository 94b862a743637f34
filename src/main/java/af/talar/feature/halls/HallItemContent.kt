/*
 * Renders the hall card at a lazy-list index and marks it as favorite or compare-selected when its
 * id is in the matching set of the UI state. A card click goes to onHallClick, while the favorite
 * and compare toggles go to the view model.
 */
package af.talar.feature.halls

import af.talar.core.model.Hall
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun LazyItemScope.HallItemContent(
    index: Int,
    items: List<Hall>,
    onHallClick: (String) -> Unit,
    viewModel: HallListViewModel,
    state: State<HallListUiState>,
) {
    val hall = items[index]
    val isFavorite = hall.id in state.value.favoriteIds
    val isCompareSelected = hall.id in state.value.compareIds
    HallCard(
        hall = hall,
        isFavorite = isFavorite,
        isCompareSelected = isCompareSelected,
        onClick = { onHallClick(hall.id) },
        onFavoriteClick = { viewModel.toggleFavorite(hall.id) },
        onCompareClick = { viewModel.toggleCompare(hall.id) },
    )
}
