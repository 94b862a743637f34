package af.talar.domain.repository

import af.talar.core.common.TalarResult
import af.talar.core.model.ContractDocument
import kotlinx.coroutines.flow.Flow

/** Contract signing via an OTP ceremony. */
interface ContractRepository {
    /**
     * Plain fetch. Signing needs requestSignOtp first, then sign with the code.
     */
    suspend fun getContract(contractId: String): TalarResult<ContractDocument>

    /** Step 1 — issue an OTP for the contract. */
    suspend fun requestSignOtp(contractId: String): TalarResult<Unit>

    /** Step 2 — verify the code and sign the contract. */
    suspend fun sign(contractId: String, code: String): TalarResult<Unit>

    /** Latest OTP code, used for autofill. */
    fun observeLatestOtpCode(): Flow<String?>
}
