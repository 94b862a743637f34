package af.talar.feature.notifications

import af.talar.core.model.AppNotification
import af.talar.domain.usecase.MarkNotificationReadUseCase
import af.talar.domain.usecase.ObserveNotificationsUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** ViewModel for the notifications inbox. */
class NotificationsViewModel @Inject constructor(
    observeNotifications: ObserveNotificationsUseCase,
    private val markRead: MarkNotificationReadUseCase,
) : ViewModel() {

    /** The notifications inbox. */
    val notifications: StateFlow<List<AppNotification>> =
        observeNotifications().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Mark [notification] as read when it is opened, if it is unread. */
    fun opened(notification: AppNotification) {
        // Already-read notifications cause no write. The update runs in viewModelScope, so it is
        // cancelled if the ViewModel is cleared before it finishes.
        if (notification.isUnread) viewModelScope.launch { markRead(notification.id) }
    }
}
