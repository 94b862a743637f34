/*
 * Formats a signed amount of minor units by grouping the whole part in threes with the Arabic
 * thousands separator. It adds two minor digits only when they are nonzero, converts to Persian
 * digits and attaches a currency mark.
 */
package af.talar.core.common

import kotlin.math.abs

/** Amounts are integer minor units (1/100 of the currency unit). */
object Money {

    // U+066B ARABIC DECIMAL SEPARATOR and U+066C ARABIC THOUSANDS SEPARATOR.
    private const val DECIMAL_SEPARATOR = '٫' // ٫
    private const val GROUP_SEPARATOR = '٬'   // ٬

    fun format(amountMinor: Long, currency: String = "AFN"): String {
        val negative = amountMinor < 0
        val major = abs(amountMinor / 100)
        val minor = abs(amountMinor % 100).toInt()

        val digits = major.toString()
        val grouped = buildString {
            if (negative) append('-')
            for ((i, c) in digits.withIndex()) {
                val remaining = digits.length - i
                // A separator goes before every digit that has a multiple of three digits still to
                // come; e.g. -123456 gives -1٬234٫56 before digit conversion.
                if (i > 0 && remaining % 3 == 0) append(GROUP_SEPARATOR)
                append(c)
            }
            if (minor != 0) {
                append(DECIMAL_SEPARATOR)
                append(minor / 10)
                append(minor % 10)
            }
        }
        val finalText = grouped.toPersianDigits()
        return when (currency) {
            "AFN" -> "$finalText ؋"
            "USD" -> "$$finalText"
            else -> "$finalText $currency"
        }
    }
}
