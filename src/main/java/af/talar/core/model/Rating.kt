/*
 * Serializable average-and-count pair; either field missing in the input decodes as zero.
 */
package af.talar.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Rating(
    val avg: Double = 0.0,
    val count: Int = 0,
)
