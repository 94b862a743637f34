package af.talar.core.common

import java.io.IOException

/**
 * An API failure carrying a structured backend code and a status.
 */
class TalarApiException(
    val code: String,
    val status: Int,
    message: String,
) : IOException(message) {
    /** True for codes that mark a permanent failure. */
    val isPermanent: Boolean get() = code in PERMANENT_CODES

    /**
     * Codes not listed here, including unknown ones, count as not permanent.
     */
    private companion object {
        val PERMANENT_CODES = setOf(
            "VALIDATION_FAILED", "FORBIDDEN", "NOT_FOUND",
            "CONFLICT", "SLOT_UNAVAILABLE", "QUOTE_EXPIRED",
        )
    }
}
