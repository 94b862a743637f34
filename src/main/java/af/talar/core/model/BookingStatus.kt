/*
 * Lists the states a booking can be in, each serialized under the lowercase snake_case name given
 * by its SerialName.
 */
package af.talar.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BookingStatus {
    @SerialName("pending_request") PENDING_REQUEST,

    @SerialName("pending_deposit") PENDING_DEPOSIT,

    @SerialName("confirmed") CONFIRMED,

    @SerialName("completed") COMPLETED,

    @SerialName("cancelled") CANCELLED,
}
