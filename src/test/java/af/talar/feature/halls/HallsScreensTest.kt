/*
 * Renders each halls screen inside TalarTheme under Robolectric, with view models from a HallsRig
 * whose repositories call a BackendStub server over HTTP. The qualifier gives a tall window so
 * more rows fit at once. Tests click through the UI and check what the callbacks receive, what the
 * view model state becomes and, for directions, the Intent Robolectric records. Because data
 * arrives over the network, waitFor polls for text with compose.waitUntil. One test starts with
 * nothing listening on a port and then starts BackendStub there to exercise retry.
 */
package af.talar.feature.halls

import af.talar.core.designsystem.R as DesignR
import af.talar.core.designsystem.TalarTheme
import af.talar.stub.backend.BackendStub
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Each halls screen on the stand-in's data, in the app's theme; its buttons do what they say. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class, qualifiers = "w411dp-h1600dp")
class HallsScreensTest {

    @get:Rule val compose = createComposeRule()

    /**
     * Used both to resolve strings and, through shadowOf, to read the activities started by the
     * screen.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var rig: HallsRig

    /**
     * A new rig per test, which means a new server and a new in-memory database; tearDown closes
     * it.
     */
    @Before fun setUp() { rig = HallsRig() }

    @After fun tearDown() = rig.close()

    private fun text(id: Int) = app.getString(id)

    /**
     * Waits up to 10 seconds for at least one node with this text.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Matches only the non-selectable node with the compare-open label, leaving out any selectable
     * node that carries the same text.
     */
    private val compareButton get() = compose.onNode(hasText(text(R.string.halls_compare_open)) and !isSelectable())

    @Test
    fun hallListBrowsesFavouritesComparesAndOpens() {
        // A unique uid keeps favourites written by another test from matching this one.
        signIn("list-${System.nanoTime()}")
        val opened = mutableListOf<String>()
        var compared: List<String>? = null
        var inbox = 0
        val model = rig.hallList()
        compose.setContent {
            TalarTheme {
                // The 3 passed here is expected to appear as text, which is checked below.
                HallListScreen({ opened += it }, 3, { inbox++ }, { compared = it }, model)
            }
        }
        waitFor("تالار ارگ")
        compose.onNodeWithText("تالار ارگ").performClick()
        assertEquals(listOf("kabul-arg"), opened)
        compose.onNodeWithText("3").assertExists()
        compose.onNodeWithContentDescription(text(R.string.halls_cd_notifications)).performClick()
        assertEquals(1, inbox)

        compose.onAllNodes(hasContentDescription(text(R.string.halls_cd_favorite_add)))[0].performClick()
        // The wait goes on the model's favoriteIds because the write goes through Firestore; only
        // after that does the row's icon switch to remove.
        compose.waitUntil(10_000) { model.state.value.favoriteIds.size == 1 }
        compose.onNodeWithContentDescription(text(R.string.halls_cd_favorite_remove)).assertExists()

        // Compare opens for 2 to 4 halls only.
        val add = hasText(text(R.string.halls_compare_add)) and isSelectable()
        // Each click selects the first row still offering add, and with only one hall selected
        // compare stays disabled.
        compose.onAllNodes(add)[0].performClick()
        compareButton.assertIsNotEnabled()
        compose.onAllNodes(add)[0].performClick()
        // With two halls selected compare enables, and both ids reach the callback.
        compareButton.assertIsEnabled().performClick()
        assertEquals(2, compared?.size)
        // A third Kabul hall is selected, and the selections carry over when the city switches to
        // Herat.
        compose.onAllNodes(add)[0].performClick()
        compose.onNodeWithText(text(R.string.halls_city_herat)).performClick()
        waitFor("باغ ملت")
        compose.onAllNodes(add)[0].performClick()
        // Four halls selected is still within the limit.
        compareButton.assertIsEnabled()
        compose.onAllNodes(add)[0].performClick()
        // A fifth hall goes beyond the limit, so compare disables again.
        compareButton.assertIsNotEnabled()
        compose.onNodeWithText(text(R.string.halls_compare_clear)).performClick()
        // Clearing removes the compare button entirely rather than only disabling it.
        compareButton.assertDoesNotExist()
    }

    @Test
    fun filterSheetAppliesThroughTheServerAndClears() {
        compose.setContent { TalarTheme { HallListScreen({}, model = rig.hallList()) } }
        waitFor("تالار ارگ")
        compose.onNodeWithContentDescription(text(R.string.halls_cd_open_filters)).performClick()
        compose.onNodeWithText(text(R.string.halls_type_garden)).performClick()
        compose.onNodeWithText(text(R.string.halls_filter_apply)).performClick()
        // The garden filter runs on the server, so this waits for the Arg hall to disappear before
        // looking for a garden hall.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("تالار ارگ").fetchSemanticsNodes().isEmpty() }
        waitFor("باغ بابر")

        compose.onNodeWithContentDescription(text(R.string.halls_cd_open_filters)).performClick()
        compose.onNodeWithText(text(R.string.halls_filter_clear_all)).performClick()
        // Clearing all filters brings the full Kabul list back.
        waitFor("تالار ارگ")
    }

    @Test
    fun compareScreenSetsTheHallsSideBySide() {
        var back = 0
        // The hall ids arrive as one comma-separated string, in the same form as a navigation
        // argument.
        compose.setContent { TalarTheme { CompareScreen({ back++ }, rig.compare("kabul-arg,herat-bagh")) } }
        waitFor("تالار ارگ")
        compose.onNodeWithText("باغ ملت").assertExists()
        compose.onNodeWithText(text(R.string.halls_type_luxury)).assertExists()
        // Numbers are rendered in Persian digits, and this cell shows two values joined by a
        // middle dot.
        compose.onNodeWithText("۵۰۰ · ۵۰۰").assertExists()
        compose.onNodeWithText("۱۰۰۰").assertExists()
        // Best refund: the highest share each hall's rules give back.
        compose.onNodeWithText("۱۰۰%").assertExists()
        compose.onNodeWithText("۵۰%").assertExists()
        compose.onNodeWithContentDescription(text(DesignR.string.common_back)).performClick()
        assertEquals(1, back)
    }

    @Test
    fun hallDetailShowsTheHallAndBooksChatsDirectsAndGoesBack() {
        val calls = mutableListOf<String>()
        compose.setContent {
            TalarTheme {
                // Each callback appends a labelled entry, so both the call order and the hall id
                // are checked.
                HallDetailScreen({ calls += "book $it" }, { calls += "chat $it" }, { calls += "back" }, rig.detail("kabul-arg"))
            }
        }
        waitFor("تالار ارگ")
        // The menu name, review text, reviewer name and reply label all come from the server's
        // detail response.
        listOf("منوی کلاسیک", "Good hall, parking was full", "Farid", text(R.string.halls_review_reply_label))
            .forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithText(text(R.string.halls_book_cta)).performClick()
        compose.onNodeWithContentDescription(text(R.string.halls_cd_chat)).performClick()
        compose.onNodeWithContentDescription(text(R.string.halls_cd_back)).performClick()
        assertEquals(listOf("book kabul-arg", "chat kabul-arg", "back"), calls)

        // The directions button sits below the visible area, so it is scrolled into view before
        // the click.
        compose.onNodeWithText(text(R.string.halls_directions_button)).performScrollTo().performClick()
        // Robolectric records started activities instead of launching them, so the next one is the
        // map intent.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // A geo URI centred on the hall's coordinates, with the same point as the query.
        assertEquals("geo:34.5361,69.1751?q=34.5361,69.1751", intent.data.toString())
    }

    @Test
    fun hallDetailRetriesAfterAFailure() {
        // Nothing listens on this port, so the first detail load fails as offline.
        val port = freePort()
        // A second rig pointed at that port, sharing the first rig's database.
        val model = HallsRig("http://127.0.0.1:$port/api/", rig.db).detail("kabul-arg")
        compose.setContent { TalarTheme { HallDetailScreen({}, {}, {}, model) } }
        waitFor(text(DesignR.string.error_offline))
        // The server starts on the same port only after the error shows, so the retry is the
        // request that succeeds.
        val server = BackendStub.start(port)
        try {
            compose.onNodeWithText(text(DesignR.string.common_retry)).performClick()
            waitFor("تالار ارگ")
        } finally {
            // Stops the server even if waiting after the retry times out.
            server.stop()
        }
    }
}
