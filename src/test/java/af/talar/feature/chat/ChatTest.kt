/*
 * Exercises the chat view models without UI, wiring ChatThreadViewModel and ChatListViewModel from
 * use cases over an AccountRig's repositories. keepCollected keeps each model's flow subscribed so
 * that value reads are current, and awaitTrue polls until an expected state arrives. The tests
 * cover thread creation and ordering, the list after sign-out, a send made before the hall loads,
 * and the step boundaries of relativeTimeText.
 */
package af.talar.feature.chat

import af.talar.domain.usecase.ChatIdForHallUseCase
import af.talar.domain.usecase.GetHallDetailUseCase
import af.talar.domain.usecase.ObserveChatMessagesUseCase
import af.talar.domain.usecase.ObserveMyChatsUseCase
import af.talar.domain.usecase.SendChatMessageUseCase
import af.talar.feature.auth.AccountRig
import af.talar.feature.auth.awaitTrue
import af.talar.feature.auth.keepCollected
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The chat view models through ChatRepositoryImpl, the Firestore stand-in and the backend stand-in's halls. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ChatTest {

    private val rig = AccountRig()

    @After fun tearDown() = rig.close()

    /**
     * Builds a thread model for one hall and keeps its messages collected, so the assertions read
     * updates as they arrive.
     */
    private fun threadModel(hallId: String) = ChatThreadViewModel(
        SavedStateHandle(mapOf("hallId" to hallId)),
        GetHallDetailUseCase(rig.halls),
        ChatIdForHallUseCase(rig.chats),
        ObserveChatMessagesUseCase(rig.chats),
        SendChatMessageUseCase(rig.chats),
    ).also { it.messages.keepCollected(it) }

    /**
     * The list model's chats flow is kept collected in the same way.
     */
    private fun listModel() = ChatListViewModel(ObserveMyChatsUseCase(rig.chats)).also { it.chats.keepCollected(it) }

    /** Sends [text] to [hallId] once its detail has loaded. */
    private fun send(hallId: String, text: String) = threadModel(hallId).also { model ->
        awaitTrue { model.hallName.value.isNotEmpty() }
        // The send waits for hallName because a send before the detail loads fails with
        // HALL_NOT_LOADED, as a test below shows.
        model.send(text)
        // Returns only once the sent message has come back through the messages flow.
        awaitTrue { model.messages.value.isNotEmpty() }
    }

    @Test
    fun sendingCreatesTheThreadWhichListsNewestFirst() {
        val uid = rig.signIn()
        // Surrounding spaces are trimmed, and the message is flagged as the signed-in user's own.
        val arg = send("kabul-arg", "  Is Friday free?  ")
        assertEquals(listOf("Is Friday free?" to true), arg.messages.value.map { it.text to it.isMine })
        send("herat-firoza", "Salaam")

        // A fresh list model is built after both sends, so it reads both threads from the
        // repository.
        val list = listModel()
        awaitTrue { list.chats.value.size == 2 }
        // Chat ids join the user id and the hall id with an underscore, and herat-firoza comes
        // first because it was written last.
        assertEquals(listOf("${uid}_herat-firoza", "${uid}_kabul-arg"), list.chats.value.map { it.id })
        // hallName is a map keyed by language, and index 1 is the older kabul-arg thread.
        assertEquals("Arg Hall", list.chats.value[1].hallName["en"])
        assertEquals("Is Friday free?", list.chats.value[1].lastMessage)
    }

    @Test
    fun signedOutListIsEmpty() {
        rig.signIn()
        send("kabul-arg", "Hello")
        // After sign-out the list has no user to load chats for, even though a thread was created.
        rig.auth.signOut()
        val list = listModel()
        awaitTrue { true } // one turn of the looper delivers what the repository sends
        assertEquals(emptyList<Any>(), list.chats.value)
    }

    @Test
    fun sendBeforeTheHallLoadsIsHallNotLoaded() {
        rig.signIn()
        val model = threadModel("kabul-arg")
        // The detail request is still in flight: nothing has run the main looper yet.
        model.send("Hello")
        // send ran before the main looper delivered the detail, so the model reports
        // HALL_NOT_LOADED instead of writing.
        assertEquals("HALL_NOT_LOADED", model.errorCode.value)
        val list = listModel()
        awaitTrue { model.hallName.value.isNotEmpty() }
        // Even after the detail loads, no thread exists, which shows the early send wrote nothing.
        assertTrue(list.chats.value.isEmpty())
    }

    @Test
    fun relativeTimeSteps() {
        val res = rig.context.resources
        // A fixed clock makes every offset below exact.
        val now = 1_700_000_000_000L
        // Turns a minute offset into a timestamp before now; a negative offset puts the timestamp
        // in the future.
        fun at(minutesAgo: Long) = relativeTimeText(res, now - minutesAgo * 60_000, now)
        // 59 seconds ago still reads as just now.
        assertEquals(res.getString(R.string.chat_time_just_now), relativeTimeText(res, now - 59_000, now))
        // A time 5 minutes in the future also reads as just now rather than a negative count.
        assertEquals(res.getString(R.string.chat_time_just_now), at(-5))
        // Counts are formatted in Persian digits, and 59 minutes is the last step shown in
        // minutes.
        assertEquals(res.getQuantityString(R.plurals.chat_time_minutes_ago, 59, "۵۹"), at(59))
        // At 60 minutes the text switches to hours: 1 hour.
        assertEquals(res.getQuantityString(R.plurals.chat_time_hours_ago, 1, "۱"), at(60))
        // 1439 minutes is 23 hours 59 minutes, and it shows as 23 hours, so the count is rounded
        // down.
        assertEquals(res.getQuantityString(R.plurals.chat_time_hours_ago, 23, "۲۳"), at(24 * 60 - 1))
        // 17280 minutes is exactly 12 days.
        assertEquals(res.getQuantityString(R.plurals.chat_time_days_ago, 12, "۱۲"), at(12 * 24 * 60))
    }
}
