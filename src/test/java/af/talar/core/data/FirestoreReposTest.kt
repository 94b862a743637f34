package af.talar.core.data

import af.talar.core.StandIns
import af.talar.core.common.TalarResult
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Favourites, notifications, chat and the contract code, over the Firestore stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class FirestoreReposTest {
    private val auth = FirebaseAuth.getInstance()
    private val firestore = FirebaseFirestore.getInstance()
    /**
     * JUnit builds a new instance for each test, so each test signs in afresh.
     */
    private val uid = StandIns.signIn()

    /**
     * The time is whole seconds with no nanoseconds, so ordering is exact and 200 s converts to
     * 200_000 ms.
     */
    private suspend fun notify(id: String, type: String, body: String, atSeconds: Long) {
        firestore.collection("users").document(uid).collection("notifications").document(id).set(
            mapOf("type" to type, "title" to id, "body" to body, "createdAt" to Timestamp(atSeconds, 0)),
        ).await()
    }

    @Test fun favouritesFollowSetFavorite() = runBlocking {
        val favorites = FavoritesRepositoryImpl(auth, firestore)
        favorites.setFavorite("kabul-arg", true)
        favorites.setFavorite("herat-bagh", true)
        // The last call for kabul-arg removes it again, leaving only herat-bagh.
        favorites.setFavorite("kabul-arg", false)
        assertEquals(setOf("herat-bagh"), favorites.observeFavoriteIds().first())
    }

    @Test fun notificationsComeNewestFirstAndOpeningOneMarksItRead() = runBlocking {
        val notifications = NotificationsRepositoryImpl(auth, firestore)
        notify("older", "booking", "Booked", atSeconds = 100)
        notify("newer", "deposit", "Paid", atSeconds = 200)
        val inbox = notifications.observeNotifications().first()
        // Both notifications start unread, and they are ordered by createdAt with the newest
        // first.
        assertEquals(listOf("newer" to true, "older" to true), inbox.map { it.id to it.isUnread })
        assertEquals(200_000L, inbox.first().createdAtEpochMs)

        // Only "newer" changes. "older" stays unread.
        notifications.markRead("newer")
        val after = notifications.observeNotifications().first()
        assertEquals(listOf("newer" to false, "older" to true), after.map { it.id to it.isUnread })
    }

    @Test fun sentMessageShowsInTheThreadListAndTheThread() = runBlocking {
        val chats = ChatRepositoryImpl(auth, firestore)
        val hallName = mapOf("en" to "Bagh-e Bala")
        assertEquals(TalarResult.Success(Unit), chats.sendMessage("kabul-bagh", "org-1", hallName, "Salaam"))
        val chatId = chats.chatIdForHall("kabul-bagh")
        // The chat id joins the uid and the hall id with "_", giving one thread per user and hall.
        assertEquals("${uid}_kabul-bagh", chatId)
        val thread = chats.observeMyChats().first().single()
        assertEquals(Triple(chatId, hallName, "Salaam"), Triple(thread.id, thread.hallName, thread.lastMessage))
        val message = chats.observeMessages(chatId!!).first().single()
        assertEquals("Salaam" to true, message.text to message.isMine)
    }

    /**
     * The refused base URL is used because the code is read from the notifications, not from the
     * API.
     */
    @Test fun otpIsTheFirstSixDigitRunOfTheNewestContractCode() = runBlocking {
        val contracts = ContractRepositoryImpl(StandIns.api(StandIns.refusedBaseUrl()), auth, firestore)
        notify("otp-old", "contract_otp", "Code 111111", atSeconds = 100)
        notify("otp-new", "contract_otp", "Your signing code is 482913, valid 10 minutes", atSeconds = 200)
        notify("other", "booking", "Booking 999999 confirmed", atSeconds = 300)
        // The newest contract_otp notification is otp-new at 200 s. The later booking one at 300 s
        // is ignored, as is the older 111111. In otp-new's body, 482913 is the first run of six
        // digits, since "10" is too short.
        assertEquals("482913", contracts.observeLatestOtpCode().first())
    }
}
