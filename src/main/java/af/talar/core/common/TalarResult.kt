/*
 * Wraps a block's outcome in Success or a coded Error. API exceptions map to their own code, I/O
 * failures to a retryable OFFLINE error and anything else to INTERNAL, while cancellation is
 * rethrown.
 */
package af.talar.core.common

import java.io.IOException
import java.util.concurrent.CancellationException

/** Result of an operation: data on success, or a coded error. */
sealed interface TalarResult<out T> {
    data class Success<T>(val data: T) : TalarResult<T>
    data class Error(val code: String, val message: String, val retryable: Boolean = false) :
        TalarResult<Nothing>

    companion object {
        inline fun <T> of(block: () -> T): TalarResult<T> = try {
            Success(block())
        } catch (e: CancellationException) {
            // Never swallow structured-concurrency cancellation signals.
            throw e
        } catch (e: TalarApiException) {
            // TalarApiException is an IOException, so this catch must come before the I/O one, or
            // API errors would be reported as OFFLINE.
            Error(code = e.code, message = e.message ?: "API error")
        } catch (e: IOException) {
            Error(code = "OFFLINE", message = e.message ?: "No connection", retryable = true)
        } catch (e: Exception) {
            Error(code = "INTERNAL", message = e.message ?: "Unexpected error")
        }
    }
}

fun <T> TalarResult<T>.dataOrNull(): T? = (this as? TalarResult.Success)?.data
