package af.talar.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import af.talar.domain.repository.AuthRepository
import af.talar.domain.usecase.ObserveNotificationsUseCase
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Session state: signed-in status and the unread notification count.
 */
class SessionViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    observeNotifications: ObserveNotificationsUseCase,
) : ViewModel() {

    /**
     * Reads false until currentUser first emits, because sharing starts eagerly with that initial
     * value.
     */
    val isSignedIn: StateFlow<Boolean> =
        authRepository.currentUser
            .map { it != null }
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Upstream stays active for 5 seconds after the last subscriber leaves, so a brief gap such as
     * a configuration change doesn't restart it. The inbox is observed again for each account
     * signed in, as the repository reads the account once per collection.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val unreadNotifications: StateFlow<Int> =
        authRepository.currentUser.map { it?.uid }.distinctUntilChanged()
            .flatMapLatest { observeNotifications() }
            .map { it.count { n -> n.isUnread } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    fun signOut() {
        viewModelScope.launch { authRepository.signOut() }
    }
}
