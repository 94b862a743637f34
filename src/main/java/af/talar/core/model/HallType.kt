/*
 * Lists hall kinds; serialization writes each as its SerialName string, so VIP_SALON becomes
 * vip_salon.
 */
package af.talar.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class HallType {
    @SerialName("luxury") LUXURY,
    @SerialName("standard") STANDARD,
    @SerialName("garden") GARDEN,
    @SerialName("vip_salon") VIP_SALON,
}
