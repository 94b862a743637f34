package af.talar.core.network

import af.talar.core.model.TakenSlot
import kotlinx.serialization.Serializable

/**
 * The hall's taken date-and-shift slots in the asked range; an empty list means all free.
 */
@Serializable
data class AvailabilityResponse(val taken: List<TakenSlot> = emptyList())
