/*
 * Converts between Gregorian LocalDate and Jalali dates by folding a date into a day count from a
 * fixed epoch, then unfolding it through the other calendar's cycles. toGregorian uses 400-, 100-
 * and 4-year Gregorian cycles, and fromGregorian uses 33- and 4-year Jalali cycles. isLeap and
 * monthLength rest on that round trip, while format and parseJalali handle text.
 */
package af.talar.core.common

import java.time.LocalDate

/**
 * Gregorian <-> Jalali (solar Hijri) conversion.
 */
data class JalaliDate(val year: Int, val month: Int, val day: Int) {

    /**
     * Any unknown locale gets Dari names, and only "en" keeps Latin digits, so "ps" output also
     * uses Persian numerals. A month outside 1..12 makes the list lookup throw.
     */
    fun format(locale: String = "fa"): String {
        val months = when (locale) {
            "ps" -> PASHTO_MONTHS
            "en" -> ENGLISH_MONTHS
            else -> DARI_MONTHS
        }
        val text = "$day ${months[month - 1]} $year"
        return if (locale == "en") text else text.toPersianDigits()
    }

    /**
     * Zero-pads the Jalali fields, e.g. 1400-01-01, which is the form parseJalali reads back.
     */
    fun toIsoLike(): String = "%04d-%02d-%02d".format(year, month, day)

    fun toGregorian(): LocalDate {
        val jy = year + 1595
        // The first six months have 31 days (186 in all) and the rest have 30. Example: 1400-01-01
        // gives jy 2995 and 738235 days.
        var days = 365 * jy - 355_668 + (jy / 33) * 8 + ((jy % 33) + 3) / 4 + day +
            if (month < 7) (month - 1) * 31 else (month - 7) * 30 + 186
        var gy = 400 * (days / 146_097)
        days %= 146_097
        if (days > 36_524) {
            days--
            gy += 100 * (days / 36_524)
            days %= 36_524
            if (days >= 365) days++
        }
        gy += 4 * (days / 1461)
        days %= 1461
        if (days > 365) {
            days--
            gy += days / 365
            days %= 365
        }
        var gd = days + 1
        val leap = isGregorianLeap(gy)
        val months = intArrayOf(31, if (leap) 29 else 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
        var gm = 1
        // For that example the cycles leave gy 2021 and day-of-year 80. Subtracting January and
        // February leaves 21, so the loop stops at March 21.
        while (gm <= 12) {
            val length = months[gm - 1]
            if (gd <= length) break
            gd -= length
            gm++
        }
        return LocalDate.of(gy, gm, gd)
    }

    companion object {
        fun fromGregorian(date: LocalDate): JalaliDate {
            val gy = date.year
            val gm = date.monthValue
            val gd = date.dayOfMonth
            var gy2 = if (gm > 2) gy + 1 else gy
            var days = 355_666 + (365 * gy) + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) +
                ((gy2 + 399) / 400) + gd + G_DAYS_IN_MONTH[gm - 1]
            // Example: 2021-03-21 gives 1093902 days, so jy 1375 with 9132 left, then 1399 with
            // 366 left. The last step gives 1400 with offset 0, i.e. 1400-01-01.
            var jy = -1595 + 33 * (days / 12_053)
            days %= 12_053
            jy += 4 * (days / 1461)
            days %= 1461
            if (days > 365) {
                jy += ((days - 1) / 365)
                days = (days - 1) % 365
            }
            val jm = if (days < 186) 1 + days / 31 else 7 + (days - 186) / 30
            val jd = 1 + if (days < 186) days % 31 else (days - 186) % 30
            return JalaliDate(jy, jm, jd)
        }

        fun fromIso(isoDate: String): JalaliDate = fromGregorian(LocalDate.parse(isoDate))

        fun today(): JalaliDate = fromGregorian(LocalDate.now())

        /** A Jalali year is leap when day 30 of its last month survives a round trip through the Gregorian calendar. */
        fun isLeap(year: Int): Boolean {
            // Without a 30th day in month 12, the conversion lands on the next year's first day,
            // so the comparison fails.
            val last = JalaliDate(year, 12, 30)
            return fromGregorian(last.toGregorian()) == last
        }

        fun monthLength(year: Int, month: Int): Int = when {
            month <= 6 -> 31
            month <= 11 -> 30
            else -> if (isLeap(year)) 30 else 29
        }

        private fun isGregorianLeap(y: Int) = (y % 4 == 0 && y % 100 != 0) || y % 400 == 0

        /** Parses a Jalali "YYYY-MM-DD" string, or null when malformed. */
        fun parseJalali(value: String): JalaliDate? {
            val parts = value.split("-")
            if (parts.size != 3) return null
            // A non-numeric part returns null from the whole function through the inline lambda's
            // non-local return.
            val numbers = parts.map { it.toIntOrNull() ?: return null }
            val (year, month, day) = numbers
            if (month !in 1..12 || day !in 1..31) return null
            return JalaliDate(year, month, day)
        }

        private val G_DAYS_IN_MONTH = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)

        val DARI_MONTHS = listOf("حمل", "ثور", "جوزا", "سرطان", "اسد", "سنبله", "میزان", "عقرب", "قوس", "جدی", "دلو", "حوت")
        val PASHTO_MONTHS = listOf("وری", "\u063a\u0648\u06cc\u06cc", "غبرګولی", "چنګاښ", "زمری", "وږی", "تله", "لړم", "\u0644\u06cc\u0646\u062f\u06cd", "مرغومی", "سلواغه", "کب")
        val ENGLISH_MONTHS = listOf("Hamal", "Sawr", "Jawza", "Saratan", "Asad", "Sonbola", "Mizan", "Aqrab", "Qaws", "Jadi", "Dalw", "Hoot")
    }
}
