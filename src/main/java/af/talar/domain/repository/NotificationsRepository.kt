/*
 * Notifications are observed as a live list and marked read individually by id.
 */
package af.talar.domain.repository

import af.talar.core.model.AppNotification
import kotlinx.coroutines.flow.Flow

/** Notification inbox. */
interface NotificationsRepository {
    fun observeNotifications(): Flow<List<AppNotification>>
    suspend fun markRead(notificationId: String)
}
