/*
 * Serializable latitude and longitude pair; absent fields decode as 0.0.
 */
package af.talar.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Geo(
    val lat: Double = 0.0,
    val lng: Double = 0.0,
)
