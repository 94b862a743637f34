package af.talar.core.model

/**
 * Localized strings are held as `Map<String, String>` keyed by locale code.
 * This helper picks the entry for [locale], falling back to `"fa"`, then `"en"`,
 * then any entry present, and finally an empty string.
 */
fun Map<String, String>.resolve(locale: String): String =
    this[locale] ?: this["fa"] ?: this["en"] ?: values.firstOrNull().orEmpty()
