/*
 * Exercises BookingViewModel and MyBookingsViewModel on a BookingRig, which wires the real
 * repositories, Room and Retrofit to a local backend. The first test checks BookingUiState's
 * derived flags on hand-built states. The others load a hall through loaded(), drive the model
 * step by step and poll its state with awaitValue and awaitTrue, which idle the main looper where
 * the view models' coroutines resume. The offline test sets rig.offline, so every HTTP call throws
 * IOException, and later runs SyncWorker.doWork directly.
 */
package af.talar.feature.booking

import af.talar.core.model.Capacity
import af.talar.core.model.HallDetail
import af.talar.core.model.HallType
import af.talar.core.model.Shift
import af.talar.core.model.TakenSlot
import af.talar.domain.repository.CreateBookingResult
import androidx.work.ListenableWorker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 9 to 11: book a hall, join a waitlist, and a booking made offline replayed by SyncWorker. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class BookingFlowTest {
    /**
     * Nullable so tearDown closes only a rig the test actually made; the pure state test makes
     * none.
     */
    private var rig: BookingRig? = null

    /**
     * Also stores the rig for tearDown; a null name signs in an account with no display name.
     */
    private fun rig(name: String? = "Test Guest") = BookingRig(name).also { rig = it }

    @After fun tearDown() {
        rig?.close()
    }

    /** A view model with its hall loaded. */
    private fun loaded(rig: BookingRig, hallId: String) = rig.bookingViewModel(hallId).also { model ->
        awaitTrue { model.state.value.hall != null && model.state.value.availableServices.isNotEmpty() }
    }

    @Test
    fun slotClashIsTheSameShiftOrEitherSideFullDayAndBlocksTheQuote() {
        val hall = HallDetail("h", emptyMap(), cityId = "kabul", hallType = HallType.LUXURY, capacity = Capacity(500))
        // Base state: the morning of 2030-05-01 is taken, that day is selected and a menu is
        // chosen.
        val morning = BookingUiState(hall, listOf(TakenSlot("2030-05-01", Shift.MORNING)), "2030-05-01", menuId = "m")
        // Morning clashes with morning and full day but not evening; another date never clashes; a
        // taken full day blocks every shift on its date.
        assertTrue(morning.copy(shift = Shift.MORNING).selectedSlotTaken)
        assertTrue(morning.copy(shift = Shift.FULL_DAY).selectedSlotTaken)
        assertFalse(morning.copy(shift = Shift.EVENING).selectedSlotTaken)
        assertFalse(morning.copy(shift = Shift.MORNING, date = "2030-05-02").selectedSlotTaken)
        assertTrue(morning.copy(slots = listOf(TakenSlot("2030-05-01", Shift.FULL_DAY)), shift = Shift.EVENING).selectedSlotTaken)

        // canQuote needs a hall, a date, a menu and a free slot; the evening case has all four,
        // and dropping any one turns it false.
        assertTrue(morning.copy(shift = Shift.EVENING).canQuote)
        assertFalse(morning.copy(shift = Shift.MORNING).canQuote)
        assertFalse(morning.copy(shift = Shift.EVENING, menuId = null).canQuote)
        assertFalse(morning.copy(shift = Shift.EVENING, date = null).canQuote)
        assertFalse(morning.copy(shift = Shift.EVENING, hall = null).canQuote)
    }

    @Test
    fun quoteWithAddOnsThenConfirmAsksForTheNameAndBooks() {
        // With no display name on the account, confirm must ask for one before booking.
        val rig = rig(name = null)
        val model = loaded(rig, "kabul-arg")
        val date = isoInDays(40)
        model.setDate(date)
        model.setGuestCount(200)
        model.setMenu("arg-royal")
        model.toggleAddon("svc-kbl-decor")
        model.toggleAddon("svc-kbl-sweets")
        // The quote arrives on a coroutine; awaitValue waits until it is non-null.
        model.quote()
        val quote = awaitValue { model.state.value.quote }.quote

        // Royal menu 950 AFN x 200, hall fee 60,000, decoration 25,000 flat and sweets 50 per guest;
        // a 30% deposit.
        assertEquals(95_000L * 200, quote.menuTotalMinor)
        // Amounts are in minor units, 100 per afghani: menu 19,000,000, hall 6,000,000, add-ons
        // 2,500,000 plus 1,000,000 = 3,500,000, total 28,500,000, so the deposit is 8,550,000.
        assertEquals(6_000_000L, quote.hallFeeMinor)
        assertEquals(2_500_000L + 5_000L * 200, quote.addonsMinor)
        assertEquals(quote.menuTotalMinor + quote.hallFeeMinor + quote.addonsMinor, quote.totalMinor)
        assertEquals(quote.totalMinor * 30 / 100, quote.depositDueMinor)

        // No display name yet: confirm asks for one, and saving it books.
        model.confirm()
        awaitTrue { model.state.value.showNamePrompt }
        assertNull(model.state.value.createdBooking)
        // The name is trimmed to "Laila Ahmadi" before it is stored on the auth user.
        model.submitNameAndBook("  Laila Ahmadi ")
        val created = awaitValue { model.state.value.createdBooking } as CreateBookingResult.Created
        assertFalse(model.state.value.showNamePrompt)
        assertEquals("Laila Ahmadi", rig.auth.currentUser?.displayName)
        // Reads the repository's stored list; single() also proves that exactly one booking was
        // made.
        val booking = runBlocking { rig.bookings.observeMyBookings().first() }.single()
        assertEquals(created.bookingId, booking.id)
        // setShift was never called, so EVENING here is the model's starting shift.
        assertEquals(listOf(date, Shift.EVENING, 200), listOf(booking.date, booking.shift, booking.guestCount))
    }

    @Test
    fun aTakenSlotOffersTheWaitlistWithThePosition() {
        val rig = rig()
        val model = loaded(rig, "kabul-arg")
        // The seed books this hall's evening five days from now.
        model.setDate(isoInDays(5))
        // The clash shows at once after setDate, without waiting, and already blocks the quote.
        assertTrue(model.state.value.selectedSlotTaken)
        assertFalse(model.state.value.canQuote)

        model.joinWaitlistForSelection()
        // The first guest in the queue holds place 1.
        assertEquals(1, awaitValue { model.state.value.waitlistJoined })
        // The place belongs to that shift: another taken shift offers the waitlist again.
        model.setShift(Shift.FULL_DAY)
        assertTrue(model.state.value.selectedSlotTaken)
        assertNull(model.state.value.waitlistJoined)
        // Another guest queues behind.
        rig.signIn("Other Guest")
        val second = loaded(rig, "kabul-arg")
        second.setDate(isoInDays(5))
        second.joinWaitlistForSelection()
        assertEquals(2, awaitValue { second.state.value.waitlistJoined })
    }

    @Test
    fun anOfflineBookingIsQueuedCountedAndReplayedBySyncWorker() {
        val rig = rig()
        val model = loaded(rig, "kabul-bagh")
        model.setDate(isoInDays(30))
        model.setMenu("bagh-simple")
        model.quote()
        awaitValue { model.state.value.quote }

        // From here the interceptor throws before any request leaves, so confirm stores the
        // booking locally for later sync.
        rig.offline = true
        model.confirm()
        assertEquals(CreateBookingResult.QueuedOffline, awaitValue { model.state.value.createdBooking })
        val myBookings = rig.myBookingsViewModel()
        // Both flows update only while collected, so they are subscribed in the view model's
        // scope.
        myBookings.pendingSync.keepCollected(myBookings)
        myBookings.bookings.keepCollected(myBookings)
        awaitTrue { myBookings.pendingSync.value == 1 }

        rig.offline = false
        // Runs the worker directly rather than through WorkManager; success means the queued
        // create was replayed.
        assertEquals(ListenableWorker.Result.success(), runBlocking { rig.syncWorker().doWork() })
        awaitTrue { myBookings.pendingSync.value == 0 }
        // onSyncNow fetches the list from the server, so the replayed booking shows up.
        myBookings.onSyncNow()
        val booked = awaitValue { myBookings.bookings.value.singleOrNull() }
        assertEquals("kabul-bagh" to isoInDays(30), booked.hallId to booked.date)
    }
}
