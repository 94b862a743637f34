package af.talar.core.model

import kotlinx.serialization.Serializable

// Payment session for a deposit; checkoutUrl may be absent.
@Serializable
data class DepositSession(
    val paymentId: String,
    val gateway: String,
    val checkoutRef: String,
    val checkoutUrl: String? = null,
    val mode: String,
    val amountMinor: Long,
)
