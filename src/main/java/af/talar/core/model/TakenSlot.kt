/*
 * Serializable pairing of a date held as an unparsed String with one Shift value.
 */
package af.talar.core.model

import kotlinx.serialization.Serializable

@Serializable
data class TakenSlot(
    val date: String,
    val shift: Shift,
)
