package af.talar.feature.halls

import af.talar.core.model.Hall
import af.talar.domain.repository.HallSearchFilters

/**
 * UI state of the halls list screen.
 *
 * @property cityId the city being browsed.
 * @property halls the halls shown for the current city.
 * @property isRefreshing a refresh is in progress.
 * @property offline the app is offline.
 * @property filters the active halls search filters.
 * @property favoriteIds ids of halls the user has favourited.
 * @property favoritesOnly whether the list is showing only favourites.
 * @property compareIds the halls currently selected for comparison.
 */
data class HallListUiState(
    val cityId: String = "kabul",
    val halls: List<Hall> = emptyList(),
    val isRefreshing: Boolean = false,
    val offline: Boolean = false,
    val filters: HallSearchFilters = HallSearchFilters(),
    val favoriteIds: Set<String> = emptySet(),
    val favoritesOnly: Boolean = false,
    val compareIds: Set<String> = emptySet(),
)
