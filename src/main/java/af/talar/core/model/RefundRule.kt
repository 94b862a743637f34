/*
 * Serializable pair of a days-before minimum and a refund percentage, both required when decoded.
 */
package af.talar.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RefundRule(
    val minDaysBefore: Int,
    val refundPct: Int,
)
