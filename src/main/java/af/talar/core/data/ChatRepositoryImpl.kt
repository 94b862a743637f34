/*
 * Reads and writes chat threads and their messages in Firestore for the signed-in user. A chat id
 * joins the user's uid and a hall id with an underscore, so chatIdForHall and sendMessage address
 * the same thread document. The two observe methods wrap snapshot listeners in callback flows that
 * emit mapped lists and remove the listener when collection stops. sendMessage upserts the thread
 * before adding the message to its messages subcollection, and turns failures into TalarResult
 * errors.
 */
package af.talar.core.data

import af.talar.core.common.TalarApiException
import af.talar.core.common.TalarResult
import af.talar.core.model.ChatMessage
import af.talar.core.model.ChatThread
import af.talar.domain.repository.ChatRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ChatRepositoryImpl @Inject constructor(
    private val firebaseAuth: FirebaseAuth,
    private val firestore: FirebaseFirestore,
) : ChatRepository {

    /**
     * Read on every access, so it follows the current sign-in state and is null when signed out.
     */
    private val uid: String? get() = firebaseAuth.currentUser?.uid
    /**
     * For example, uid "abc" and hall "h1" give "abc_h1".
     */
    override fun chatIdForHall(hallId: String): String? = uid?.let { "${it}_$hallId" }

    override fun observeMyChats(): Flow<List<ChatThread>> = callbackFlow {
        val u = uid
        // When signed out, the flow emits one empty list and stays open without a listener;
        // callbackFlow requires awaitClose before the block returns.
        if (u == null) { trySend(emptyList()); awaitClose {}; return@callbackFlow }
        // Returns at most 50 threads, newest first. The listener ignores its error argument, so a
        // null snapshot emits an empty list, and missing fields fall back to empty values or 0.
        val reg = firestore.collection("chats")
            .whereArrayContains("participantUids", u)
            .orderBy("lastMessageAt", Query.Direction.DESCENDING)
            .limit(50)
            .addSnapshotListener { snap, _ ->
                val threads = snap?.documents.orEmpty().map { doc ->
                    @Suppress("UNCHECKED_CAST")
                    ChatThread(
                        id = doc.id,
                        hallId = doc.getString("hallId") ?: "",
                        orgId = doc.getString("orgId") ?: "",
                        hallName = (doc.get("hallName") as? Map<String, String>) ?: emptyMap(),
                        lastMessage = doc.getString("lastMessage") ?: "",
                        lastMessageAtMillis = doc.getTimestamp("lastMessageAt")?.toDate()?.time ?: 0L,
                        lastSenderUid = doc.getString("lastSenderUid"),
                    )
                }
                trySend(threads)
            }
        // Removes the listener once the collector cancels.
        awaitClose { reg.remove() }
    }

    override fun observeMessages(chatId: String): Flow<List<ChatMessage>> = callbackFlow {
        // The uid is captured once when collection starts, so isMine uses the user who was signed
        // in at that moment.
        val u = uid
        // Ascending order with limitToLast(200) keeps the latest 200 messages and lists them
        // oldest first.
        val reg = firestore.collection("chats").document(chatId).collection("messages")
            .orderBy("sentAt", Query.Direction.ASCENDING)
            .limitToLast(200)
            .addSnapshotListener { snap, _ ->
                val list = snap?.documents.orEmpty().map { doc ->
                    val senderUid = doc.getString("senderUid").orEmpty()
                    ChatMessage(
                        id = doc.id,
                        senderUid = senderUid,
                        text = doc.getString("text").orEmpty(),
                        sentAtMillis = doc.getTimestamp("sentAt")?.toDate()?.time ?: 0L,
                        isMine = senderUid == u,
                    )
                }
                trySend(list)
            }
        awaitClose { reg.remove() }
    }

    override suspend fun sendMessage(
        hallId: String,
        orgId: String,
        hallName: Map<String, String>,
        text: String,
    ): TalarResult<Unit> = try {
        // When signed out, this throws IllegalStateException, which the final catch reports as
        // INTERNAL.
        val u = checkNotNull(uid) { "Not signed in" }
        // Uses the same id format as chatIdForHall.
        val chatId = "${u}_$hallId"
        val ref = firestore.collection("chats").document(chatId)
        // Upsert the chat thread.
        ref.set(
            mapOf(
                "participantUids" to listOf(u),
                "customerUid" to u,
                "orgId" to orgId,
                "hallId" to hallId,
                "hallName" to hallName,
                "lastMessage" to text,
                "lastSenderUid" to u,
                "lastMessageAt" to FieldValue.serverTimestamp(),
            ),
            SetOptions.merge(),
        ).await()
        // Each add creates a document with a generated id, and sentAt is set by the server.
        ref.collection("messages").add(
            mapOf("senderUid" to u, "text" to text, "sentAt" to FieldValue.serverTimestamp()),
        ).await()
        TalarResult.Success(Unit)
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation propagates instead of becoming an error result.
        throw e
    } catch (e: TalarApiException) {
        // The exception's own code is passed through.
        TalarResult.Error(e.code, e.message ?: "API error")
    } catch (e: IOException) {
        // Connectivity failures are reported as retryable.
        TalarResult.Error("OFFLINE", e.message ?: "No connection", true)
    } catch (e: Exception) {
        TalarResult.Error("INTERNAL", e.message ?: "Unexpected error")
    }
}
