/*
 * Renders the hall browsing screen: a header with notification, favorites-only and filter buttons,
 * a row of city chips, refresh and offline banners, then an empty state, a loader or a lazy list
 * of hall cards. A bottom compare bar floats over the list while any hall is selected for
 * comparison. State comes from HallListViewModel's state flow, collected with lifecycle awareness.
 * User actions go back to the view model or out through the navigation callbacks. The State holder
 * itself is passed to the chip, item and compare-bar composables so they read current values on
 * their own.
 */
package af.talar.feature.halls

import af.talar.core.common.Money
import af.talar.core.designsystem.EmptyState
import af.talar.core.designsystem.HallImage
import af.talar.core.designsystem.LoadingBox
import af.talar.core.designsystem.RatingPill
import af.talar.core.designsystem.TalarCard
import af.talar.core.model.Hall
import af.talar.core.model.resolve
import af.talar.domain.repository.HallSearchFilters
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.outlined.CompareArrows
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.SearchOff
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.FilledIconToggleButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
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
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Entry composable for the list. With unreadNotifications at its default of 0 no badge is drawn,
 * and the defaulted callbacks do nothing unless the caller supplies them.
 */
@Composable
fun HallListScreen(
    onNavigateToDetail: (String) -> Unit,
    unreadNotifications: Int = 0,
    onNavigateToNotifications: () -> Unit = {},
    onCompare: (List<String>) -> Unit = {},
    model: HallListViewModel = hiltViewModel(),
) {
    // The State holder is kept apart from the delegated value so it can be handed to child
    // composables; reading uiState below makes this function recompose on every emission.
    val state = model.state.collectAsStateWithLifecycle()
    val uiState by state
    // Plain remember keeps the flag across recompositions but not across configuration changes, so
    // the sheet closes if the activity is recreated.
    var showFilters by remember { mutableStateOf(false) }

    // The sheet gets the current filters, applyFilters as its apply action and a dismiss lambda
    // that only clears the flag.
    if (showFilters) FilterSheet(uiState.filters, model::applyFilters, { showFilters = false })

    // A Box is used so the compare bar can be layered over the bottom of the column.
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            Row(
                Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 16.dp),
                verticalAlignment = Alignment.Bottom,
            ) {
                // Weight 1f takes the leftover width, pushing the three icon buttons to the end of
                // the row.
                Column(Modifier.weight(1f)) {
                    Text(
                        stringResource(R.string.halls_title),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.headlineMedium,
                    )
                    Text(
                        stringResource(R.string.halls_subtitle),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                IconButton(onClick = onNavigateToNotifications) {
                    // The badge is drawn only for a positive count and caps at two characters: 9
                    // shows "9", 12 shows "9+".
                    BadgedBox(badge = {
                        if (unreadNotifications > 0) {
                            Badge {
                                Text(
                                    if (unreadNotifications > 9) "9+" else unreadNotifications.toString(),
                                )
                            }
                        }
                    }) {
                        Icon(Icons.Outlined.Notifications, stringResource(R.string.halls_cd_notifications))
                    }
                }
                // The new checked value is ignored and toggleFavoritesOnly is called instead, so
                // the view model's favoritesOnly stays the single source of the checked state.
                FilledIconToggleButton(
                    checked = uiState.favoritesOnly,
                    onCheckedChange = { model.toggleFavoritesOnly() },
                ) {
                    Icon(
                        if (uiState.favoritesOnly) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                        stringResource(R.string.halls_cd_favorites),
                    )
                }
                IconButton(onClick = { showFilters = true }) {
                    // An active filter set is marked by a plain dot badge with no number.
                    BadgedBox(badge = {
                        if (uiState.filters.isActive) Badge()
                    }) {
                        Icon(
                            Icons.Outlined.Tune,
                            stringResource(R.string.halls_cd_open_filters),
                        )
                    }
                }
            }
            LazyRow(Modifier.padding(vertical = 10.dp), contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One chip per city, addressed by index; each chip receives the whole list, the
                // model and the state holder.
                items(model.cities.size) { index -> ChipItemContent(index, model.cities, model, state) }
            }
            // The progress bar also shows while a refresh runs over halls that are already listed.
            if (uiState.isRefreshing) LinearProgressIndicator(Modifier.fillMaxWidth())
            if (uiState.offline) Surface(color = MaterialTheme.colorScheme.secondaryContainer) { Text(stringResource(R.string.halls_offline_banner), Modifier.fillMaxWidth().padding(10.dp)) }
            // Branch order matters: an empty result with active filters shows the filtered message
            // even when favoritesOnly is also on. An empty list while refreshing shows the loader.
            // An empty list that is not refreshing, with no filters and favorites off, falls
            // through to an empty LazyColumn.
            if (uiState.halls.isEmpty() && uiState.filters.isActive && !uiState.isRefreshing) {
                EmptyState(Icons.Outlined.SearchOff, stringResource(R.string.halls_empty_filtered_title), stringResource(R.string.halls_empty_filtered_body), Modifier.fillMaxSize())
            } else if (uiState.halls.isEmpty() && uiState.favoritesOnly && !uiState.isRefreshing) {
                EmptyState(Icons.Filled.FavoriteBorder, stringResource(R.string.halls_empty_favorites_title), stringResource(R.string.halls_empty_favorites_body), Modifier.fillMaxSize())
            } else if (uiState.halls.isEmpty() && uiState.isRefreshing) {
                LoadingBox()
            } else {
                LazyColumn(
                    contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = if (uiState.compareIds.isNotEmpty()) 96.dp else 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Capturing the list once means the key lambda and the item content index the
                    // same snapshot; keys are hall ids and must be unique for LazyColumn.
                    val halls = uiState.halls
                    items(halls.size, key = { halls[it].id }) { index ->
                        HallItemContent(index, halls, onNavigateToDetail, model, state)
                    }
                }
            }
        }
        // Declared after the column inside the Box, so it draws on top, pinned to the bottom edge.
        if (uiState.compareIds.isNotEmpty()) {
            Surface(Modifier.align(Alignment.BottomCenter).fillMaxWidth(), tonalElevation = 3.dp, shadowElevation = 8.dp) {
                CompareBar(model, onCompare, state)
            }
        }
    }
}

/**
 * Stateless card: favorite and compare status arrive as flags and every tap is reported through a
 * callback, leaving all state changes to the caller.
 */
@Composable
internal fun HallCard(hall: Hall, isFavorite: Boolean, isCompareSelected: Boolean, onClick: () -> Unit, onFavoriteClick: () -> Unit, onCompareClick: () -> Unit) =
    TalarCard(Modifier.fillMaxWidth(), onClick = onClick) {
        Box {
            // The name is resolved with the "fa" key here and in the title below, whatever the
            // device language.
            HallImage(hall.coverUrl, hall.name.resolve("fa"), Modifier.fillMaxWidth().height(190.dp))
            Surface(Modifier.align(Alignment.TopStart).padding(12.dp), RoundedCornerShape(50), color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.95f)) {
                // Underscores in the hall type's name become spaces, so a name "A_B" is shown as
                // "A B".
                Text(hall.hallType.name.replace('_', ' '), Modifier.padding(horizontal = 10.dp, vertical = 5.dp), style = MaterialTheme.typography.labelSmall)
            }
            Surface(Modifier.align(Alignment.TopEnd).padding(8.dp), RoundedCornerShape(50), color = MaterialTheme.colorScheme.surface.copy(alpha = 0.9f)) {
                IconButton(onClick = onFavoriteClick) {
                    // Both the icon and its content description switch with isFavorite, so screen
                    // readers announce the action a tap would take.
                    Icon(if (isFavorite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder, stringResource(if (isFavorite) R.string.halls_cd_favorite_remove else R.string.halls_cd_favorite_add), tint = MaterialTheme.colorScheme.primary)
                }
            }
        }
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(hall.name.resolve("fa"), Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
                RatingPill(hall.rating.avg, hall.rating.count)
            }
            Spacer(Modifier.height(6.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The total capacity is passed twice, once to pick the plural form and once as the
                // format argument.
                Text(pluralStringResource(R.plurals.halls_capacity_guests, hall.capacity.total, hall.capacity.total), Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                // Shows the minimum per-guest price, kept in minor units and formatted with the
                // range's currency by Money.format.
                Text(stringResource(R.string.halls_price_from, Money.format(hall.priceRange.minPerGuestMinor, hall.priceRange.currency)), style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
            }
            Spacer(Modifier.height(4.dp))
            // The chip's label and leading icon both follow isCompareSelected; the icon has no
            // content description because the label already states the compare status.
            FilterChip(
                selected = isCompareSelected,
                onClick = onCompareClick,
                label = { Text(stringResource(if (isCompareSelected) R.string.halls_compare_added else R.string.halls_compare_add)) },
                leadingIcon = { Icon(if (isCompareSelected) Icons.Filled.Check else Icons.Outlined.CompareArrows, null, Modifier.size(18.dp)) },
            )
        }
    }
