/*
 * States the comparison view model emits: loading, the loaded halls, or a failure code.
 */
package af.talar.feature.halls

import af.talar.core.model.HallDetail

sealed interface CompareUiState {
    data object Loading : CompareUiState
    data class Loaded(val halls: List<HallDetail>) : CompareUiState
    data class Failed(val errorCode: String) : CompareUiState
}
