/*
 * Serializable page of items whose nextCursor defaults to null when missing.
 */
package af.talar.core.network

import kotlinx.serialization.Serializable

@Serializable
data class PageResponse<T>(val items: List<T>, val nextCursor: String? = null)
