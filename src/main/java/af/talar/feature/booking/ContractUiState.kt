/*
 * Holds the contract screen's state: loading starts true and the entered code starts empty.
 */
package af.talar.feature.booking

import af.talar.core.model.ContractDocument

data class ContractUiState(
    val loading: Boolean = true,
    val contract: ContractDocument? = null,
    val otpRequested: Boolean = false,
    val code: String = "",
    val signing: Boolean = false,
    val errorCode: String? = null,
)
