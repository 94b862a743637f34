/*
 * Reads a comma-separated list of hall ids from saved state, fetches each hall's detail
 * concurrently, and publishes the result through a StateFlow. load runs once from init and can be
 * called again to retry; each call first resets the state to Loading.
 */
package af.talar.feature.halls

import af.talar.core.common.TalarResult
import af.talar.domain.usecase.GetHallDetailUseCase

import android.util.Log

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Loads the detail of each selected hall in parallel for side-by-side comparison.
 */
@HiltViewModel
class CompareViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getHallDetail: GetHallDetailUseCase,
) : ViewModel() {

    /**
     * Blank pieces are dropped, so "a,,b" gives [a, b], and a missing argument gives an empty list
     * rather than one blank id.
     */
    private val ids: List<String> =
        savedStateHandle.get<String>("hallIds")
            .orEmpty()
            .split(",")
            .filter { it.isNotBlank() }

    private val _state = MutableStateFlow<CompareUiState>(CompareUiState.Loading)
    val state: StateFlow<CompareUiState> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        _state.value = CompareUiState.Loading
        viewModelScope.launch {
            // One async runs per id; awaitAll returns the results in id order once all of them
            // finish.
            val results = ids.map { async { getHallDetail(it) } }.awaitAll()
            // Failed lookups are skipped, so if two of three succeed the state is Loaded with
            // those two halls.
            val halls = results.mapNotNull { (it as? TalarResult.Success)?.data }
            _state.value = if (halls.isEmpty()) {
                // Report the first error's code, falling back to NOT_FOUND.
                val firstError = results.filterIsInstance<TalarResult.Error>().firstOrNull()
                firstError?.let {
                    Log.w(HALLS_TAG, "compare load failed: ${it.code} — ${it.message}")
                }
                // With no ids, results is empty, no error exists, and the state becomes
                // Failed("NOT_FOUND").
                CompareUiState.Failed(firstError?.code ?: "NOT_FOUND")
            } else {
                CompareUiState.Loaded(halls)
            }
        }
    }
}
