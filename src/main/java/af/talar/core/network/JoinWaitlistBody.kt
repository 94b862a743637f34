/*
 * Serializable request payload pairing a hall id, date string and shift.
 */
package af.talar.core.network

import af.talar.core.model.Shift
import kotlinx.serialization.Serializable

@Serializable
data class JoinWaitlistBody(val hallId: String, val date: String, val shift: Shift)
