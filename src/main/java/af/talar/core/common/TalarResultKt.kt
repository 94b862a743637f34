package af.talar.core.common

/**
 * A Success holding null and an Error both give null.
 */
fun <T> TalarResult<T>.dataOrNull(): T? = (this as? TalarResult.Success)?.data
