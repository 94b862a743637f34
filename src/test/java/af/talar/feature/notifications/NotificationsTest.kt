/*
 * Tests the notifications inbox at two levels, both on an AccountRig. notify writes notification
 * documents straight into Firestore under users/uid/notifications, and inbox builds
 * NotificationsViewModel from the rig's notifications repository. The view-model test checks
 * ordering by createdAt, the unread flags, and which opens change readAt. The screen test checks
 * the unread markers, deep-link taps and back navigation.
 */
package af.talar.feature.notifications

import af.talar.domain.usecase.MarkNotificationReadUseCase
import af.talar.domain.usecase.ObserveNotificationsUseCase
import af.talar.feature.auth.AccountRig
import af.talar.feature.auth.awaitTrue
import af.talar.feature.auth.keepCollected
import android.app.Application
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.firebase.Timestamp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Writes a notification into users/[uid]/notifications, as the backend stand-in does. */
private fun AccountRig.notify(uid: String, id: String, title: String, createdAt: Long, readAt: Timestamp? = null, deepLink: String? = null) {
    // createdAt is stored as a Timestamp of whole seconds with zero nanoseconds.
    val data = mutableMapOf<String, Any>("type" to "info", "title" to title, "body" to "About $title", "createdAt" to Timestamp(createdAt, 0))
    // readAt and deepLink are written only when given, so a document without them has neither
    // field.
    readAt?.let { data["readAt"] = it }
    deepLink?.let { data["deepLink"] = it }
    firestore.collection("users").document(uid).collection("notifications").document(id).set(data)
}

private fun AccountRig.inbox() = NotificationsViewModel(ObserveNotificationsUseCase(notifications), MarkNotificationReadUseCase(notifications))

/** NotificationsViewModel through NotificationsRepositoryImpl and the Firestore stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class NotificationsViewModelTest {

    private val rig = AccountRig()

    @After fun tearDown() = rig.close()

    // Returns whatever the listener set before it was removed, or null if it delivered nothing;
    // single throws if no document has this id.
    private fun readAt(uid: String, id: String): Timestamp? {
        var value: Timestamp? = null
        rig.firestore.collection("users").document(uid).collection("notifications")
            .addSnapshotListener { snapshot, _ -> value = snapshot?.documents?.single { it.id == id }?.getTimestamp("readAt") }
            .remove()
        return value
    }

    @Test
    fun newestFirstAndOpeningMarksOnlyUnreadOnesRead() {
        val uid = rig.signIn()
        // A readAt value kept to compare after the second open.
        val seen = Timestamp(1_700_000_500, 0)
        rig.notify(uid, "old", "Booking confirmed", 1_700_000_000, readAt = seen)
        rig.notify(uid, "new", "Deposit due", 1_700_000_900)
        // Written out of time order, so the list has to sort by createdAt to put the newest first.
        rig.notify(uid, "mid", "Contract ready", 1_700_000_300)
        val model = rig.inbox().also { it.notifications.keepCollected(it) }
        awaitTrue { model.notifications.value.size == 3 }
        // Only "old" has readAt, so it alone is not unread.
        assertEquals(listOf("new" to true, "mid" to true, "old" to false), model.notifications.value.map { it.id to it.isUnread })

        model.opened(model.notifications.value.first())
        // Opening the newest, unread notification marks it read.
        awaitTrue { !model.notifications.value.first().isUnread }
        model.opened(model.notifications.value.last())
        awaitTrue { true }
        // Opening one that was already read keeps its original readAt rather than writing a new
        // time.
        assertEquals(seen, readAt(uid, "old"))
    }
}

/** NotificationsScreen on its view model and the Firestore stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class NotificationsScreenTest {

    @get:Rule val compose = createComposeRule()

    private val rig = AccountRig()

    @After fun tearDown() = rig.close()

    @Test
    fun inboxMarksUnreadOnesAndATapFollowsTheLink() {
        val uid = rig.signIn()
        val links = mutableListOf<String>()
        var back = false
        compose.setContent { NotificationsScreen(onDeepLink = { links += it }, onBack = { back = true }, model = rig.inbox()) }
        // With no documents yet, the inbox shows its empty state.
        compose.onNodeWithText(rig.context.getString(R.string.notifications_empty_title)).assertExists()

        rig.notify(uid, "n-read", "Booking confirmed", 1_700_000_000, readAt = Timestamp(1_700_000_100, 0))
        // One read notification and one unread notification carrying a deep link.
        rig.notify(uid, "n-otp", "Your signing code", 1_700_000_900, deepLink = "talar://contract/c-1")
        awaitTrue { compose.onAllNodes(hasText("Your signing code")).fetchSemanticsNodes().isNotEmpty() }
        val unread = rig.context.getString(R.string.notifications_unread_cd)
        // Only the unread notification carries the unread marker.
        compose.onAllNodesWithContentDescription(unread).assertCountEquals(1)

        compose.onNodeWithText("Booking confirmed").performClick()
        // Tapping a notification with no deepLink passes nothing to onDeepLink.
        assertEquals(emptyList<String>(), links)
        compose.onNodeWithText("Your signing code").performClick()
        // The tap passes the stored link exactly as written.
        assertEquals(listOf("talar://contract/c-1"), links)
        compose.waitForIdle()
        // Once the tap has marked it read, no unread markers remain.
        compose.onAllNodesWithContentDescription(unread).assertCountEquals(0)

        // The back button's description comes from the design system's strings.
        compose.onNodeWithContentDescription(rig.context.getString(af.talar.core.designsystem.R.string.common_back)).performClick()
        assertEquals(true, back)
    }
}
