/*
 * Serializable total count with mens and womens counts, which default to zero unless given.
 */
package af.talar.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Capacity(
    val total: Int,
    val mens: Int = 0,
    val womens: Int = 0,
)
