/*
 * Renders BookingScreen, MyBookingsScreen and ContractScreen under TalarTheme with view models
 * from a fresh BookingRig, clicks their controls through Compose semantics, and checks the outcome
 * on screen or in the view model and rig. The qualifier sets a tall 1600dp screen so more of each
 * form is laid out at once; performScrollTo still brings lower controls into view. Expected texts
 * are built from the same string resources and formatters the screens use (JalaliDate, Money,
 * toPersianDigits), so lookups match the displayed Persian text exactly. Results arrive through
 * coroutines and network calls, so waits poll for up to 15 seconds.
 */
package af.talar.feature.booking

import af.talar.core.common.JalaliDate
import af.talar.core.common.Money
import af.talar.core.common.toPersianDigits
import af.talar.core.designsystem.R as DesignR
import af.talar.core.designsystem.TalarTheme
import af.talar.core.model.resolve
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.text.TextLayoutResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** BookingScreen, MyBookingsScreen and ContractScreen on the stand-ins' data; their buttons do what they say. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class, qualifiers = "w411dp-h1600dp")
class BookingScreensTest {
    /**
     * The rule hosts content without exposing an activity, as none of these screens is expected to
     * start one.
     */
    @get:Rule val compose = createComposeRule()

    private lateinit var rig: BookingRig

    /**
     * A new rig per test, with its own in-memory database and backend, which tearDown closes and
     * stops.
     */
    @Before fun setUp() {
        rig = BookingRig()
    }

    @After fun tearDown() = rig.close()

    /**
     * Formats args into the resource, matching how the screens build their labels.
     */
    private fun text(id: Int, vararg args: Any) = rig.context.getString(id, *args)

    /**
     * substring lets a caller match a text whose tail is filled in at runtime, such as the
     * one-time code.
     */
    private fun waitFor(text: String, substring: Boolean = false) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun bookingScreenPicksADateQuotesWithAnAddOnAndBooks() {
        val model = rig.bookingViewModel("kabul-arg")
        // Counts onBooked calls; the test ends once it reaches exactly 1.
        var booked = 0
        compose.setContent { TalarTheme { BookingScreen(onBooked = { booked++ }, onBack = {}, model = model) } }
        // The hall title appears once the detail has loaded.
        waitFor("تالار ارگ")
        // With no date chosen, the quote button starts disabled.
        compose.onNodeWithText(text(R.string.booking_quote_action)).assertIsNotEnabled()

        compose.onNodeWithText(text(R.string.booking_date_pick)).performClick()
        // Picks today's day number, written in Persian digits, in the Jalali picker, so the chosen
        // date is today.
        compose.onNodeWithText(JalaliDate.today().day.toString().toPersianDigits()).performClick()
        compose.onNodeWithText(text(DesignR.string.common_confirm)).performClick()
        waitFor(text(R.string.booking_date_selected, JalaliDate.today().format("fa")))

        // Taken from the loaded state, so the label and price match whatever the backend returned.
        val photo = model.state.value.availableServices.first { it.id == "svc-kbl-photo" }
        compose.onNodeWithText(text(R.string.booking_addon_label, photo.title.resolve("fa"), Money.format(photo.priceMinor)))
            .performScrollTo().performClick()
        compose.onNodeWithText(text(R.string.booking_quote_action)).performScrollTo().assertIsEnabled().performClick()
        waitFor(text(R.string.booking_confirm))
        // The quote's add-on total is exactly the price of the one service selected.
        assertEquals(photo.priceMinor, model.state.value.quote?.quote?.addonsMinor)
        // an English label keeps to the right of its cell, the start side of the right-to-left layout
        val hallFee = mutableListOf<TextLayoutResult>().also { layouts ->
            compose.onNodeWithText(text(R.string.booking_quote_hall_fee)).fetchSemanticsNode()
                .config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        }.single()
        // A first line whose right edge sits within 1 px of the layout width is flush right.
        assertEquals(hallFee.size.width.toFloat(), hallFee.getLineRight(0), 1f)

        compose.onNodeWithText(text(R.string.booking_confirm)).performScrollTo().performClick()
        compose.waitUntil(15_000) {
            compose.waitForIdle() // runs the main looper, where the view model's coroutine resumes
            booked == 1
        }
    }

    @Test
    fun myBookingsShowsTheCardsAndPendingSyncOpensTheContractAndSyncs() {
        // Three bookings: one ahead, one two days past and one made offline that stays queued for
        // sync.
        rig.book("kabul-arg", "arg-classic", days = 20)
        rig.book("kabul-bagh", "bagh-simple", days = -2)
        rig.book("kabul-arg", "arg-classic", days = 30, createOffline = true)
        // Cards come in the stored order: the past booking first.
        val first = runBlocking { rig.bookings.observeMyBookings().first() }.first()
        var opened: String? = null
        compose.setContent { TalarTheme { MyBookingsScreen(onOpenContract = { opened = it }, model = rig.myBookingsViewModel()) } }
        // Waits for a card carrying this hall title, which shows the list has loaded.
        waitFor("باغ بابر")
        compose.onNodeWithText(text(R.string.booking_status_pending_deposit)).assertExists()
        compose.onNodeWithText(text(R.string.booking_deposit_cash_note)).assertExists()
        // Quantity 1 with the Persian digit argument matches the one offline booking still
        // awaiting sync.
        compose.onNodeWithText(rig.context.resources.getQuantityString(R.plurals.booking_pending_sync, 1, "۱")).assertExists()

        // The first button belongs to the first card, so it must open that booking's contract.
        compose.onAllNodesWithText(text(R.string.booking_view_contract))[0].performClick()
        assertEquals(first.contractId, opened)

        compose.onNodeWithText(text(R.string.booking_write_review)).assertExists()

        // Sync now refreshes the list. (The review dialog's text field never lets Compose idle
        // under Robolectric, so the review flow is tested through MyBookingsViewModel.)
        val calls = rig.bookingListCalls.get()
        compose.onNodeWithText(text(R.string.booking_sync_now)).performClick()
        compose.waitUntil(15_000) {
            compose.waitForIdle()
            rig.bookingListCalls.get() == calls + 1
        }
    }

    @Test
    fun contractScreenRequestsTheCodeFillsItFromTheInboxAndSigns() {
        rig.book("herat-firoza", "firoza-herati", days = 50)
        // !! fails the test if the booking came back without a contract.
        val contractId = runBlocking { rig.bookings.observeMyBookings().first() }.single().contractId!!
        compose.setContent { TalarTheme { ContractScreen(onBack = {}, model = rig.contractViewModel(contractId)) } }
        waitFor(text(R.string.booking_contract_awaiting_signature))

        compose.onNodeWithText(text(R.string.booking_contract_request_otp)).performClick()
        // An empty argument leaves the fixed part of the label, which as a substring finds the
        // fill button whatever the code is.
        val fill = text(R.string.booking_contract_otp_fill, "")
        waitFor(fill, substring = true)
        // Signing stays disabled until a code is entered.
        compose.onNodeWithText(text(R.string.booking_contract_sign)).assertIsNotEnabled()
        // Clicking the suggestion copies the received code into the field.
        compose.onNodeWithText(fill, substring = true).performClick()
        compose.onNodeWithText(text(R.string.booking_contract_sign)).assertIsEnabled().performClick()
        waitFor(text(R.string.booking_contract_signed))
        // Once signed, the screen no longer offers to request a code.
        compose.onNodeWithText(text(R.string.booking_contract_request_otp)).assertDoesNotExist()
    }
}
