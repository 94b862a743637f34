/*
 * Closed set of review-flow states; only Editing carries a booking and only Failed carries an
 * error code.
 */
package af.talar.feature.booking

import af.talar.core.model.Booking

sealed interface ReviewFlowState {
    data object Idle : ReviewFlowState

    data object Working : ReviewFlowState

    data class Editing(
        val booking: Booking,
    ) : ReviewFlowState

    data object Done : ReviewFlowState

    data class Failed(
        val errorCode: String,
    ) : ReviewFlowState
}
