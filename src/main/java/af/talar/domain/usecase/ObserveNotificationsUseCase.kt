/*
 * Passes through NotificationsRepository's Flow of notification lists as it is, without filtering
 * the lists, sorting them or mapping them.
 */
package af.talar.domain.usecase

import af.talar.core.model.AppNotification
import af.talar.domain.repository.NotificationsRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class ObserveNotificationsUseCase @Inject constructor(
    private val notifications: NotificationsRepository,
) {
    operator fun invoke(): Flow<List<AppNotification>> = notifications.observeNotifications()
}
