/*
 * Streams the signed-in user's notifications from Firestore and marks single ones read. A
 * notification counts as unread while it has no readAt timestamp, so after markRead sets one, the
 * open listener re-emits that item as read. The listener is attached only while the flow is
 * collected.
 */
package af.talar.core.data

import af.talar.core.model.AppNotification
import af.talar.domain.repository.NotificationsRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

@Singleton
class NotificationsRepositoryImpl @Inject constructor(
    private val firebaseAuth: FirebaseAuth,
    private val firestore: FirebaseFirestore,
) : NotificationsRepository {

    /**
     * The uid is read once when collection starts; after signing in or out, collect again to
     * follow the new user.
     */
    override fun observeNotifications(): Flow<List<AppNotification>> = callbackFlow {
        val uid = firebaseAuth.currentUser?.uid
        // With no user, one empty list is emitted and the flow stays open without listening.
        if (uid == null) {
            trySend(emptyList())
            awaitClose {}
            return@callbackFlow
        }
        // Newest 50 by createdAt. On a listener error the snapshot is null, so an empty list is
        // emitted. A missing type becomes "info" and a missing createdAt becomes 0.
        val listener = firestore.collection("users").document(uid).collection("notifications")
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(50)
            .addSnapshotListener { snapshot, _ ->
                val items = snapshot?.documents.orEmpty().map { doc ->
                    AppNotification(
                        id = doc.id,
                        type = doc.getString("type") ?: "info",
                        title = doc.getString("title") ?: "",
                        body = doc.getString("body") ?: "",
                        deepLink = doc.getString("deepLink"),
                        isUnread = doc.getTimestamp("readAt") == null,
                        createdAtEpochMs = doc.getTimestamp("createdAt")?.toDate()?.time ?: 0L,
                    )
                }
                // trySend does not suspend, which the callback needs.
                trySend(items)
            }
        // Detaches the Firestore listener when the collector cancels.
        awaitClose { listener.remove() }
    }

    override suspend fun markRead(notificationId: String) {
        // Signed out: returns without writing. Otherwise await rethrows a failed update, such as
        // when no document has that id.
        val uid = firebaseAuth.currentUser?.uid ?: return
        firestore.collection("users").document(uid).collection("notifications")
            .document(notificationId)
            .update("readAt", FieldValue.serverTimestamp())
            .await()
    }
}
