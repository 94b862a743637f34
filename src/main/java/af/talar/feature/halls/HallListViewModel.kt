/*
 * Holds the hall list screen's state in three sources that state combines: ui for the selections,
 * loaded for the current halls, and the favourites stream. A change of city or filters goes
 * through load(), which cancels the previous load, empties loaded and refills it. It refills
 * either from one search call or from the city's stream plus a refresh. The favourites-only and
 * compare toggles only update ui and never reload.
 */
package af.talar.feature.halls

import af.talar.core.common.TalarResult
import af.talar.core.common.dataOrNull
import af.talar.core.model.Hall
import af.talar.domain.repository.HallSearchFilters
import af.talar.domain.usecase.ObserveFavoritesUseCase
import af.talar.domain.usecase.ObserveHallsUseCase
import af.talar.domain.usecase.RefreshHallsUseCase
import af.talar.domain.usecase.SearchHallsUseCase
import af.talar.domain.usecase.SetFavoriteUseCase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Browses one city's halls. With no active filters the list is the city's Room stream, refreshed
 * from the server; active filters fetch through search instead. Favourites-only narrows whichever
 * list is loaded.
 */
@HiltViewModel
class HallListViewModel @Inject constructor(
    private val observeHalls: ObserveHallsUseCase,
    private val refreshHalls: RefreshHallsUseCase,
    private val searchHalls: SearchHallsUseCase,
    observeFavorites: ObserveFavoritesUseCase,
    private val setFavorite: SetFavoriteUseCase,
) : ViewModel() {

    /** The city chips: city id and label, Kabul (HallListUiState's default) first. */
    val cities: List<Pair<String, Int>> = listOf(
        "kabul" to R.string.halls_city_kabul,
        "herat" to R.string.halls_city_herat,
        "mazar" to R.string.halls_city_mazar,
        "kandahar" to R.string.halls_city_kandahar,
        "jalalabad" to R.string.halls_city_jalalabad,
    )

    /** Everything but halls and favoriteIds, which [state] joins in. */
    private val ui = MutableStateFlow(HallListUiState())
    /**
     * The current load's halls before the favourites-only filter; load() empties it first so a
     * previous city's halls never linger under the new one.
     */
    private val loaded = MutableStateFlow<List<Hall>>(emptyList())

    /**
     * combine waits for a first value from every source, so favourites start as an empty set.
     * Eager sharing keeps state.value current with no collector, which toggleFavorite relies on.
     */
    val state: StateFlow<HallListUiState> =
        combine(ui, loaded, observeFavorites().onStart { emit(emptySet()) }) { s, halls, favorites ->
            s.copy(
                halls = if (s.favoritesOnly) halls.filter { it.id in favorites } else halls,
                favoriteIds = favorites,
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, HallListUiState())

    /** The running load; a new city or new filters cancel it. */
    private var loadJob: Job? = null

    /**
     * Placed after loadJob's initialiser, which would otherwise run later and overwrite the first
     * load's job with null.
     */
    init {
        load()
    }

    fun selectCity(cityId: String) {
        // Updated before load() because load reads the city and filters from ui.value.
        ui.update { it.copy(cityId = cityId) }
        load()
    }

    fun applyFilters(filters: HallSearchFilters) {
        ui.update { it.copy(filters = filters) }
        load()
    }

    fun toggleFavorite(hallId: String) {
        // The direction comes from the favourites currently shown: a hall not in the set is added,
        // one in it is removed.
        val favorite = hallId !in state.value.favoriteIds
        viewModelScope.launch { setFavorite(hallId, favorite) }
    }

    fun toggleFavoritesOnly() = ui.update { it.copy(favoritesOnly = !it.favoritesOnly) }

    fun toggleCompare(hallId: String) = ui.update {
        it.copy(compareIds = if (hallId in it.compareIds) it.compareIds - hallId else it.compareIds + hallId)
    }

    fun clearCompare() = ui.update { it.copy(compareIds = emptySet()) }

    private fun load() {
        // Cancelling also stops the Room collector launched inside the previous job, since it is
        // that job's child.
        loadJob?.cancel()
        loaded.value = emptyList()
        val (cityId, filters) = ui.value.let { it.cityId to it.filters }
        ui.update { it.copy(isRefreshing = true) }
        loadJob = viewModelScope.launch {
            val result = if (filters.isActive) {
                searchHalls(cityId, filters).also { loaded.value = it.dataOrNull().orEmpty() }
            } else {
                // A child coroutine keeps loaded in step with the city's stream until the next
                // load cancels it, while the refresh below runs.
                launch { observeHalls(cityId).collect { loaded.value = it } }
                refreshHalls(cityId)
            }
            ui.update {
                // offline is true only for an Error with code OFFLINE; a success or any other
                // error clears it.
                it.copy(isRefreshing = false, offline = (result as? TalarResult.Error)?.code == "OFFLINE")
            }
        }
    }
}
