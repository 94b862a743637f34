/*
 * Checks core.model rules and the domain use cases with plain JUnit. fake builds a
 * java.lang.reflect.Proxy for a repository interface that logs each call into calls and returns a
 * fixed answer. The tests then read calls to see what a use case passed on, trimmed or held back.
 * rejects asserts both an IllegalArgumentException and that nothing has been logged yet.
 */
package af.talar.domain

import af.talar.core.common.TalarResult
import af.talar.core.model.Booking
import af.talar.core.model.BookingStatus
import af.talar.core.model.HallType
import af.talar.core.model.Shift
import af.talar.core.model.resolve
import af.talar.domain.repository.AuthRepository
import af.talar.domain.repository.BookingRepository
import af.talar.domain.repository.ChatRepository
import af.talar.domain.repository.HallRepository
import af.talar.domain.repository.HallSearchFilters
import af.talar.domain.repository.QuoteRequestParams
import af.talar.domain.usecase.RequestQuoteUseCase
import af.talar.domain.usecase.SendChatMessageUseCase
import af.talar.domain.usecase.SubmitReviewUseCase
import af.talar.domain.usecase.UpdateDisplayNameUseCase
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules of core.model and the domain's use cases. */
class DomainRulesTest {

    /** Calls reaching a fake repository: the method name, then its arguments. */
    private val calls = mutableListOf<List<Any?>>()

    /** A fake of repository [T]: records each call and answers it with [answer]. */
    private inline fun <reified T : Any> fake(answer: Any? = TalarResult.Success(Unit)): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += listOf(method.name) + args.orEmpty().filter { it !is Continuation<*> }
            // Suspend methods also return the answer straight away; the coroutine takes it as the
            // result because it is not the suspension marker. The Continuation argument that
            // suspend methods receive is left out of the log.
            answer
        } as T

    private fun rejects(block: suspend () -> Unit) {
        assertThrows(IllegalArgumentException::class.java) { runBlocking { block() } }
        // calls holds every call in the test, so each rejects must come before any accepted call.
        assertEquals("no repository call on a rejected input", emptyList<Any>(), calls)
    }

    @Test
    fun filtersAreActiveForAnyCriterionButShiftAloneOrTheDefaultSort() {
        assertFalse(HallSearchFilters().isActive)
        assertFalse(HallSearchFilters(shift = Shift.MORNING, sort = "rating").isActive)
        listOf(
            HallSearchFilters(hallType = HallType.GARDEN),
            HallSearchFilters(minCapacity = 200),
            HallSearchFilters(maxPricePerGuestMinor = 50_000),
            HallSearchFilters(date = "1403-05-01"),
            HallSearchFilters(sort = "price"),
        ).forEach { assertTrue(it.toString(), it.isActive) }
    }

    @Test
    fun depositRemainingNeverGoesBelowZero() {
        // Deposit due is 5,000. Paying 0 leaves 5,000, paying 2,000 leaves 3,000, and paying 7,000
        // leaves 0 rather than -2,000.
        fun booking(paid: Long) = Booking(
            id = "b1", hallId = "h1", date = "2024-08-01", dateJalali = "1403-05-11", shift = Shift.EVENING,
            guestCount = 300, status = BookingStatus.PENDING_DEPOSIT, totalMinor = 20_000,
            paidMinor = paid, balanceMinor = 20_000 - paid, depositDueMinor = 5_000,
        )
        assertEquals(5_000L, booking(0).depositRemainingMinor)
        assertEquals(3_000L, booking(2_000).depositRemainingMinor)
        assertEquals(0L, booking(7_000).depositRemainingMinor)
    }

    @Test
    fun resolveFallsBackToDariThenEnglishThenAnyThenEmpty() {
        // The lookup tries the requested language, then "fa", then "en", then any entry, and
        // finally the empty string.
        assertEquals("Ps", mapOf("fa" to "Fa", "en" to "En", "ps" to "Ps").resolve("ps"))
        assertEquals("Fa", mapOf("en" to "En", "fa" to "Fa").resolve("ps"))
        assertEquals("En", mapOf("uz" to "Uz", "en" to "En").resolve("ps"))
        assertEquals("Uz", mapOf("uz" to "Uz").resolve("fa"))
        assertEquals("", emptyMap<String, String>().resolve("fa"))
    }

    @Test
    fun requestQuoteNeedsTenGuests(): Unit = runBlocking {
        // Nine guests are rejected. Ten passes, and the params reach the repository unchanged.
        val params = QuoteRequestParams(hallId = "h1", date = "2024-08-01", shift = Shift.EVENING, guestCount = 9)
        rejects { RequestQuoteUseCase(fake<BookingRepository>())(params) }
        RequestQuoteUseCase(fake<BookingRepository>())(params.copy(guestCount = 10))
        assertEquals(listOf(listOf("requestQuote", params.copy(guestCount = 10))), calls)
    }

    @Test
    fun submitReviewChecksRatingAndTrimmedText(): Unit = runBlocking {
        val useCase = SubmitReviewUseCase(fake<HallRepository>())
        // Ratings must be 1..5. Text is trimmed before its length is checked, so "  ab  " becomes
        // "ab", which is too short, while "abc" passes and "  nice \n" is sent as "nice".
        rejects { useCase("h1", 0, "good hall") }
        rejects { useCase("h1", 6, "good hall") }
        rejects { useCase("h1", 5, "  ab  ") }
        // The use case returns the repository's answer as-is.
        assertEquals(TalarResult.Success(Unit), useCase("h1", 1, "  nice \n"))
        useCase("h1", 5, "abc")
        assertEquals(listOf(listOf("submitReview", "h1", 1, "nice"), listOf("submitReview", "h1", 5, "abc")), calls)
    }

    @Test
    fun sendChatMessageRejectsBlankAndSendsTrimmedText(): Unit = runBlocking {
        val useCase = SendChatMessageUseCase(fake<ChatRepository>())
        val name = mapOf("fa" to "تالار")
        // Text of only spaces, a tab and a newline counts as blank.
        rejects { useCase("h1", "o1", name, " \t\n ") }
        useCase("h1", "o1", name, "  salam  ")
        assertEquals(listOf(listOf("sendMessage", "h1", "o1", name, "salam")), calls)
    }

    @Test
    fun displayNameMustBeTwoToHundredCharactersAfterTrimming(): Unit = runBlocking {
        // The length is measured after trimming: "  A  " has 1 character and 101 x's are too many,
        // while the padded 100 y's pass as exactly 100.
        val useCase = UpdateDisplayNameUseCase(fake<AuthRepository>())
        rejects { useCase("  A  ") }
        rejects { useCase("x".repeat(101)) }
        useCase(" Al ")
        useCase("  " + "y".repeat(100) + "  ")
        assertEquals(listOf(listOf("updateDisplayName", "Al"), listOf("updateDisplayName", "y".repeat(100))), calls)
    }
}
