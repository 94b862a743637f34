package af.talar.core.common

/** Renders Latin digits with Persian numerals. */
fun String.toPersianDigits(): String = map { c ->
    if (c in '0'..'9') ('۰' + (c - '0')) else c
}.joinToString("")
