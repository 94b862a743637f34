/*
 * Lists the kinds of event; kotlinx.serialization reads and writes each constant as the lowercase
 * name in its SerialName annotation, not the constant name.
 */
package af.talar.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class EventType {
    @SerialName("wedding") WEDDING,

    @SerialName("engagement") ENGAGEMENT,

    @SerialName("henna") HENNA,

    @SerialName("shirini") SHIRINI,

    @SerialName("memorial") MEMORIAL,

    @SerialName("conference") CONFERENCE,

    @SerialName("other") OTHER,
}
