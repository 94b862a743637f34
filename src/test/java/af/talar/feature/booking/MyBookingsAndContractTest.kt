/*
 * Tests MyBookingsViewModel, ContractViewModel and several booking use cases without UI, on a
 * fresh BookingRig for each test. Bookings are made through rig.book and then checked in two ways:
 * through the view models' state flows, polled with awaitValue and awaitTrue while the main looper
 * idles, or through use cases run with runBlocking and their TalarResult. stored() reads the
 * repository's list once to find the booking or contract under test.
 */
package af.talar.feature.booking

import af.talar.core.common.TalarResult
import af.talar.core.model.BookingStatus
import af.talar.domain.usecase.CancelBookingUseCase
import af.talar.domain.usecase.CompleteSandboxPaymentUseCase
import af.talar.domain.usecase.InitiateDepositUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 12 to 14: My bookings with reviews and Sync now, the deposit and cancel calls, the contract. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class MyBookingsAndContractTest {
    private lateinit var rig: BookingRig

    @Before fun setUp() {
        rig = BookingRig()
    }

    @After fun tearDown() = rig.close()

    /**
     * first() takes the flow's current emission and stops collecting.
     */
    private fun stored() = runBlocking { rig.bookings.observeMyBookings().first() }

    @Test
    fun aCompletedBookingIsReviewedAndARefusedReviewFailsWithItsCode() {
        // A date three days in the past, which the test expects to come back as COMPLETED.
        rig.book("kabul-bagh", "bagh-simple", days = -3)
        val model = rig.myBookingsViewModel()
        // The list emits only while collected.
        model.bookings.keepCollected(model)
        val past = awaitValue { model.bookings.value.singleOrNull() }
        assertEquals(BookingStatus.COMPLETED, past.status)

        model.openReview(past)
        // openReview moves the flow to Editing with the chosen booking.
        assertEquals(ReviewFlowState.Editing(past), model.review.value)
        model.sendReview(past.hallId, 5, "A lovely evening")
        awaitTrue { model.review.value == ReviewFlowState.Done }
        // dismissReview takes Done back to Idle.
        model.dismissReview()
        assertEquals(ReviewFlowState.Idle, model.review.value)

        // No completed booking at this hall: the server refuses the review.
        model.sendReview("kabul-arg", 4, "Nice place")
        assertEquals(ReviewFlowState.Failed("FORBIDDEN"), awaitValue { model.review.value as? ReviewFlowState.Failed })
    }

    @Test
    fun myBookingsListTheOldestDateFirst() {
        rig.book("kabul-arg", "arg-classic", days = 60)
        rig.book("herat-firoza", "firoza-herati", days = 20)
        // Booked 60 days out before 20 days out, yet listed by date, so the order does not follow
        // creation.
        assertEquals(listOf(isoInDays(20), isoInDays(60)), stored().map { it.date })
    }

    @Test
    fun syncNowRunsOneSyncAtATime() {
        val model = rig.myBookingsViewModel()
        // Opening the view model triggers one refresh; waiting for it fixes the baseline at 1.
        awaitTrue { rig.bookingListCalls.get() == 1 } // the refresh on opening
        model.onSyncNow()
        // The second call comes while the first still runs and is ignored; syncing is already true
        // right after onSyncNow returns.
        model.onSyncNow()
        assertTrue(model.syncing.value)
        awaitTrue { !model.syncing.value }
        // Two calls led to a single extra fetch.
        assertEquals(2, rig.bookingListCalls.get())
        model.onSyncNow()
        awaitTrue { !model.syncing.value }
        // Once the sync has finished, a new call fetches again.
        assertEquals(3, rig.bookingListCalls.get())
    }

    @Test
    fun depositSandboxPaymentAndCancellationChangeTheBooking() {
        rig.book("kabul-arg", "arg-classic", days = 60)
        val booking = stored().single()
        assertEquals(BookingStatus.PENDING_DEPOSIT, booking.status)

        // The deposit session asks for exactly the booking's deposit.
        val session = (runBlocking { InitiateDepositUseCase(rig.bookings)(booking.id) } as TalarResult.Success).data
        assertEquals(booking.depositDueMinor, session.amountMinor)
        val complete = CompleteSandboxPaymentUseCase(rig.bookings)
        assertEquals(TalarResult.Success(Unit), runBlocking { complete(session.checkoutRef) })
        val paid = stored().single()
        // Completing the payment moves PENDING_DEPOSIT to CONFIRMED with paidMinor equal to the
        // deposit.
        assertEquals(BookingStatus.CONFIRMED to booking.depositDueMinor, paid.status to paid.paidMinor)
        // A checkout reference the server doesn't know fails with NOT_FOUND.
        assertEquals("NOT_FOUND", (runBlocking { complete("sbx-unknown") } as TalarResult.Error).code)

        val cancel = CancelBookingUseCase(rig.bookings)
        assertEquals(TalarResult.Success(Unit), runBlocking { cancel(booking.id, "Plans changed") })
        assertEquals(BookingStatus.CANCELLED, stored().single().status)
        // Cancelling a booking that is already cancelled fails with CONFLICT.
        assertEquals("CONFLICT", (runBlocking { cancel(booking.id, "Again") } as TalarResult.Error).code)
    }

    @Test
    fun contractCodeIsRequestedOfferedFromTheInboxFilteredAndSigned() {
        rig.book("herat-firoza", "firoza-herati", days = 50)
        val model = rig.contractViewModel(stored().single().contractId!!)
        model.inboxOtp.keepCollected(model)
        // A freshly loaded contract is not yet signed.
        assertFalse(awaitValue { model.state.value.contract }.isSigned)

        model.sendOtp()
        awaitTrue { model.state.value.otpRequested }
        val code = awaitValue { model.inboxOtp.value }
        // The received code is six digits.
        assertTrue(code.matches(Regex("\\d{6}")))

        // setCode ignores input with a non-digit or longer than six digits, so the code stays
        // empty.
        model.setCode("12a4")
        model.setCode("1234567")
        assertEquals("", model.state.value.code)
        // Picks a six-digit code sure to differ from the one received.
        model.setCode(if (code == "000000") "111111" else "000000")
        model.sign()
        // A wrong code reports VALIDATION_FAILED and clears the signing flag, so the user can try
        // again.
        assertEquals("VALIDATION_FAILED", awaitValue { model.state.value.errorCode })
        assertFalse(model.state.value.signing)

        model.setCode(code)
        model.sign()
        // With the received code the contract is signed.
        awaitTrue { model.state.value.contract?.isSigned == true }
    }
}
