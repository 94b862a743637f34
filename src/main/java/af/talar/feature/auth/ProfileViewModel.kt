/*
 * Backs the profile screen by exposing the current user from the repository, saving a new display
 * name through the use case, and starting sign-out. A save moves saveState to Saving, then to
 * Saved or Failed. The screen calls consumeSaved after it has handled Saved so that the state
 * returns to Idle.
 */
package af.talar.feature.auth

import af.talar.core.common.TalarResult
import af.talar.domain.repository.AuthRepository
import af.talar.domain.repository.AuthUser
import af.talar.domain.usecase.UpdateDisplayNameUseCase

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val updateDisplayName: UpdateDisplayNameUseCase,
) : ViewModel() {

    /**
     * Keeps the upstream collection alive for 5 seconds after the last subscriber leaves, so a
     * brief gap such as a configuration change does not restart it. It holds null until the first
     * value arrives.
     */
    val user: StateFlow<AuthUser?> =
        authRepository.currentUser.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    private val _saveState = MutableStateFlow<SaveState>(SaveState.Idle)
    val saveState: StateFlow<SaveState> = _saveState.asStateFlow()

    fun saveName(name: String) {
        _saveState.value = SaveState.Saving
        viewModelScope.launch {
            // The error's code and message are only logged; Failed keeps just the code for the
            // screen.
            _saveState.value = when (val result = updateDisplayName(name)) {
                is TalarResult.Success -> SaveState.Saved
                is TalarResult.Error -> {
                    Log.w(TAG, "saveName failed: ${result.code} ${result.message}")
                    SaveState.Failed(result.code)
                }
            }
        }
    }

    /** Resets a Saved state back to Idle. */
    fun consumeSaved() {
        // Only Saved is cleared, so a Saving or Failed state is left as it is.
        if (_saveState.value == SaveState.Saved) _saveState.value = SaveState.Idle
    }

    fun signOut() {
        // No save or user state is changed here; the call is launched and its result is not
        // observed.
        viewModelScope.launch { authRepository.signOut() }
    }

    private companion object {
        const val TAG = "TalarProfile"
    }
}
