/*
 * Drives the chat list and thread composables under Robolectric, each on its real view model built
 * from use cases over an AccountRig's chat and hall repositories. Each test signs in, sets the
 * screen as content, then changes data through the rig or the UI. awaitText polls the semantics
 * tree until the expected text appears. Callbacks such as onOpenThread and onBack write into local
 * vars that are asserted after clicks, and the rig is closed after every test.
 */
package af.talar.feature.chat

import af.talar.domain.usecase.ChatIdForHallUseCase
import af.talar.domain.usecase.GetHallDetailUseCase
import af.talar.domain.usecase.ObserveChatMessagesUseCase
import af.talar.domain.usecase.ObserveMyChatsUseCase
import af.talar.domain.usecase.SendChatMessageUseCase
import af.talar.feature.auth.AccountRig
import android.app.Application
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** ChatListScreen and ChatThreadScreen on their view models, the stand-ins behind them. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ChatScreensTest {

    @get:Rule val compose = createComposeRule()

    /**
     * JUnit creates a new instance for each test method, so every test gets its own rig, and
     * tearDown closes it.
     */
    private val rig = AccountRig()

    @After fun tearDown() = rig.close()

    /**
     * Labels come from resources rather than literals, so the assertions follow the app's strings.
     */
    private fun text(id: Int) = rig.context.getString(id)

    /**
     * Repository data reaches the screen asynchronously, so this polls for up to 15 seconds for a
     * node with this text instead of relying on one waitForIdle.
     */
    private fun awaitText(value: String) {
        val end = System.currentTimeMillis() + 15_000
        while (compose.onAllNodes(hasText(value)).fetchSemanticsNodes().isEmpty()) {
            // Past the deadline it fails with the missing text in the message instead of looping
            // forever.
            check(System.currentTimeMillis() < end) { "no \"$value\" shown" }
            // Lets pending recompositions settle, then sleeps briefly so background delivery can
            // happen before the next check.
            compose.waitForIdle()
            Thread.sleep(10)
        }
    }

    @Test
    fun listShowsEachThreadAndATapOpensItsHall() {
        rig.signIn()
        var opened: String? = null
        compose.setContent { ChatListScreen(onOpenThread = { opened = it }, model = ChatListViewModel(ObserveMyChatsUseCase(rig.chats))) }
        // With no message sent yet, the list shows its empty state.
        compose.onNodeWithText(text(R.string.chat_empty_title)).assertExists()

        // The message is sent through the repository, not the screen, and that creates the thread
        // the list observes.
        runBlocking { rig.chats.sendMessage("herat-firoza", "org-firoza", mapOf("fa" to "تالار فیروزه"), "Is Friday free?") }
        awaitText("تالار فیروزه")
        compose.onNodeWithText("Is Friday free?").assertExists()
        // A node holding only the first letter of the hall name must also exist.
        compose.onNodeWithText("ت").assertExists()
        // A message sent moments ago shows the just-now label, not a minute count.
        compose.onNodeWithText(text(R.string.chat_time_just_now)).assertExists()
        // The row passes the hall id, not a chat id, to onOpenThread.
        compose.onNodeWithText("تالار فیروزه").performClick()
        assertEquals("herat-firoza", opened)
    }

    @Test
    fun threadShowsTheHallAndSendsOnlyRealText() {
        rig.signIn()
        // The hall comes from the hallId key in SavedStateHandle, in the same way a navigation
        // argument would supply it.
        val model = ChatThreadViewModel(
            SavedStateHandle(mapOf("hallId" to "kabul-arg")),
            GetHallDetailUseCase(rig.halls),
            ChatIdForHallUseCase(rig.chats),
            ObserveChatMessagesUseCase(rig.chats),
            SendChatMessageUseCase(rig.chats),
        )
        var back = false
        compose.setContent { ChatThreadScreen(onBack = { back = true }, model = model) }
        // Waits until the hall detail has loaded and its name is shown.
        awaitText("تالار ارگ")

        val send = compose.onNodeWithContentDescription(text(R.string.chat_send))
        // Send starts disabled while the field is empty.
        send.assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("   ")
        // Whitespace-only input still counts as empty.
        send.assertIsNotEnabled()
        // This text lands after the three spaces already typed, so the check below relies on the
        // send trimming them.
        compose.onNode(hasSetTextAction()).performTextInput("Hello hall")
        send.assertIsEnabled().performClick()
        awaitText("Hello hall")
        // Exactly one message exists, and its stored text has no leading spaces.
        assertEquals(listOf("Hello hall"), model.messages.value.map { it.text })

        compose.onNodeWithContentDescription(text(af.talar.core.designsystem.R.string.common_back)).performClick()
        assertEquals(true, back)
    }
}
