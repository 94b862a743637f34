/*
 * States the hall detail view model emits: loading, a hall with its taken slots, or a failure
 * code.
 */
package af.talar.feature.halls

import af.talar.core.model.HallDetail
import af.talar.core.model.TakenSlot

sealed interface HallDetailUiState {
    data object Loading : HallDetailUiState
    data class Loaded(val hall: HallDetail, val taken: List<TakenSlot>) : HallDetailUiState
    data class Failed(val errorCode: String) : HallDetailUiState
}
