/*
 * Marks one notification as read through NotificationsRepository.
 */
package af.talar.domain.usecase

import af.talar.domain.repository.NotificationsRepository

import javax.inject.Inject

class MarkNotificationReadUseCase @Inject constructor(
    private val notifications: NotificationsRepository,
) {
    /**
     * The body is a block, so the caller always gets Unit, whatever markRead returns.
     */
    suspend operator fun invoke(notificationId: String) {
        notifications.markRead(notificationId)
    }
}
