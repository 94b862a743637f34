/*
 * Loads one hall's detail and the slots already taken over the next 180 days, then exposes the
 * combined result as a StateFlow. The hall id comes from saved state, and load runs from init and
 * can be run again. Only a failed hall lookup produces Failed.
 */
package af.talar.feature.halls

import af.talar.core.common.TalarResult
import af.talar.domain.usecase.GetAvailabilityUseCase
import af.talar.domain.usecase.GetHallDetailUseCase

import android.util.Log

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import java.time.LocalDate

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class HallDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getHallDetail: GetHallDetailUseCase,
    private val getAvailability: GetAvailabilityUseCase,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException when the view model is built if the hallId
     * argument is absent.
     */
    private val hallId: String = checkNotNull(savedStateHandle["hallId"])

    private val _state = MutableStateFlow<HallDetailUiState>(HallDetailUiState.Loading)
    val state: StateFlow<HallDetailUiState> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        _state.value = HallDetailUiState.Loading
        viewModelScope.launch {
            // Uses the device's default time zone; toString gives ISO-8601 yyyy-MM-dd strings for
            // the range bounds.
            val today = LocalDate.now()
            // The two lookups run one after the other, not concurrently.
            val hall = getHallDetail(hallId)
            // Availability covers the next 180 days from today.
            val availability = getAvailability(hallId, today.toString(), today.plusDays(180).toString())
            when (hall) {
                is TalarResult.Success -> {
                    // An availability error is not shown; the hall still loads, with an empty
                    // taken list.
                    val taken = (availability as? TalarResult.Success)?.data.orEmpty()
                    _state.value = HallDetailUiState.Loaded(hall.data, taken)
                }
                is TalarResult.Error -> {
                    Log.w(HALLS_TAG, "hall $hallId failed: ${hall.code} — ${hall.message}")
                    _state.value = HallDetailUiState.Failed(hall.code)
                }
            }
        }
    }
}
