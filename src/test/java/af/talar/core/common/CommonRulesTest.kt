/*
 * Checks the plain rules of core.common with JUnit alone, without an Android runner: Jalali
 * conversion, leap years, parsing and per-locale formatting, Money text from minor units, how
 * TalarResult.of sorts thrown exceptions into error codes, and which API codes count as permanent.
 * Each test builds its own inputs and compares them with fixed expected values, so no state passes
 * between tests.
 */
package af.talar.core.common

import java.io.IOException
import java.time.LocalDate
import kotlin.coroutines.cancellation.CancellationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules of core.common: Jalali dates, money text, results and API errors. */
class CommonRulesTest {

    @Test
    fun jalaliConvertsBothWaysAcrossYearAndLeapBoundaries() {
        // Each pair is checked in both directions. The cases sit on the first day of 1403 and of
        // 1404, on day 30 of month 12 in leap year 1403, across the step from month 6 (31 days) to
        // month 7, and on a Gregorian leap day.
        val pairs = mapOf(
            "2024-03-20" to JalaliDate(1403, 1, 1),
            "2025-03-20" to JalaliDate(1403, 12, 30),
            "2025-03-21" to JalaliDate(1404, 1, 1),
            "2024-09-21" to JalaliDate(1403, 6, 31),
            "2024-09-22" to JalaliDate(1403, 7, 1),
            "2000-02-29" to JalaliDate(1378, 12, 10),
            "1979-02-11" to JalaliDate(1357, 11, 22),
        )
        // The ISO string is the assertion message, so a failure names the date that broke.
        pairs.forEach { (iso, jalali) ->
            assertEquals(iso, jalali, JalaliDate.fromIso(iso))
            assertEquals(iso, LocalDate.parse(iso), jalali.toGregorian())
        }
        // Every day of two decades survives the round trip.
        var day = LocalDate.of(2015, 1, 1)
        // Runs from 2015-01-01 through 2034-12-31, about 7,300 days, and so crosses every year
        // boundary and leap day in that span.
        while (day.year < 2035) {
            assertEquals(day, JalaliDate.fromGregorian(day).toGregorian())
            day = day.plusDays(1)
        }
    }

    @Test
    fun jalaliLeapYearsAndMonthLengths() {
        listOf(1399, 1403, 1408).forEach { assertTrue("$it", JalaliDate.isLeap(it)) }
        listOf(1400, 1401, 1402, 1404).forEach { assertFalse("$it", JalaliDate.isLeap(it)) }
        // Months 1 and 6 have 31 days, and months 7 and 11 have 30. Month 12 has 30 days in leap
        // year 1403 and 29 in common year 1402.
        assertEquals(
            listOf(31, 31, 30, 30, 30, 29),
            listOf(1403 to 1, 1403 to 6, 1403 to 7, 1403 to 11, 1403 to 12, 1402 to 12).map { (y, m) -> JalaliDate.monthLength(y, m) },
        )
    }

    @Test
    fun parseJalaliAcceptsDashedNumbersAndRejectsTheRest() {
        assertEquals(JalaliDate(1403, 1, 5), JalaliDate.parseJalali("1403-01-05"))
        assertEquals(JalaliDate(1403, 12, 31), JalaliDate.parseJalali("1403-12-31"))
        // Rejected inputs are a month outside 1..12, a day of 0 or 32, too few or too many parts,
        // a letter among the digits, slashes instead of dashes, and the empty string.
        listOf("1403-13-01", "1403-00-10", "1403-01-32", "1403-01-00", "1403-01", "1403-01-05-01", "14o3-01-05", "1403/01/05", "")
            .forEach { assertNull(it, JalaliDate.parseJalali(it)) }
    }

    @Test
    fun jalaliFormatsPerLocale() {
        // The default and "de" give the same Dari-digit text with the month name حمل, "ps" uses
        // the Pashto month name, and "en" gives Latin digits and a transliterated name. toIsoLike
        // zero-pads the month and the day.
        val date = JalaliDate(1403, 1, 5)
        assertEquals("۵ حمل ۱۴۰۳", date.format())
        assertEquals("۵ حمل ۱۴۰۳", date.format("de"))
        assertEquals("۵ وری ۱۴۰۳", date.format("ps"))
        assertEquals("5 Hamal 1403", date.format("en"))
        assertEquals("12 Hoot 1402", JalaliDate(1402, 12, 12).format("en"))
        assertEquals("1403-01-05", date.toIsoLike())
    }

    @Test
    fun moneyGroupsThousandsKeepsSignAndMinorPartAndNamesTheCurrency() {
        // Amounts are in minor units, 100 to the major unit. For example, 123_456_789 reads
        // 1,234,567.89 with groups of three, while 100_000 reads 1,000 with no fraction. The minus
        // sign leads, so -5 becomes -0.05. USD puts $ before the digits and drops the ؋ sign, and
        // EUR puts its code after them.
        val g = '\u066C' // Arabic thousands separator
        val d = '\u066B' // Arabic decimal separator
        assertEquals("۰ ؋", Money.format(0))
        assertEquals("۱${g}۰۰۰ ؋", Money.format(100_000))
        assertEquals("۱۲۳${g}۴۵۶ ؋", Money.format(12_345_600))
        assertEquals("۱${g}۲۳۴${g}۵۶۷${d}۸۹ ؋", Money.format(123_456_789))
        assertEquals("۱۲${d}۰۵ ؋", Money.format(1_205))
        assertEquals("-۱۲${d}۳۴ ؋", Money.format(-1_234))
        assertEquals("-۰${d}۰۵ ؋", Money.format(-5))
        assertEquals("-۱۰۰${g}۰۰۰ ؋", Money.format(-10_000_000))
        assertEquals("\$۲۵۰", Money.format(25_000, "USD"))
        assertEquals("۲۵۰${d}۵۰ EUR", Money.format(25_050, "EUR"))
    }

    @Test
    fun resultOfSortsFailuresIntoCodes() {
        // An IOException becomes OFFLINE and retryable, with "No connection" when its message is
        // null. Any other exception (error() throws IllegalStateException) becomes INTERNAL.
        // CancellationException escapes rather than becoming a result, so coroutine cancellation
        // still propagates.
        assertEquals(TalarResult.Success(42), TalarResult.of { 42 })
        assertEquals(
            TalarResult.Error("SLOT_UNAVAILABLE", "taken", retryable = false),
            TalarResult.of { throw TalarApiException("SLOT_UNAVAILABLE", 409, "taken") },
        )
        assertEquals(TalarResult.Error("OFFLINE", "down", retryable = true), TalarResult.of { throw IOException("down") })
        assertEquals(TalarResult.Error("OFFLINE", "No connection", retryable = true), TalarResult.of { throw IOException() })
        assertEquals(TalarResult.Error("INTERNAL", "boom", retryable = false), TalarResult.of { error("boom") })
        assertThrows(CancellationException::class.java) { TalarResult.of { throw CancellationException("stop") } }
    }

    @Test
    fun permanentApiCodesAreTheListedOnesOnly() {
        // All codes share status 400, so only the code decides. The match is case-sensitive:
        // "not_found" is not permanent.
        listOf("VALIDATION_FAILED", "FORBIDDEN", "NOT_FOUND", "CONFLICT", "SLOT_UNAVAILABLE", "QUOTE_EXPIRED")
            .forEach { assertTrue(it, TalarApiException(it, 400, "x").isPermanent) }
        listOf("OFFLINE", "RATE_LIMITED", "UNAUTHENTICATED", "INTERNAL", "not_found")
            .forEach { assertFalse(it, TalarApiException(it, 400, "x").isPermanent) }
    }
}
