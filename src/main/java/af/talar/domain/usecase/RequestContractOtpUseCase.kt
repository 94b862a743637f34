/*
 * Passes a contract ID to the contract repository's sign-OTP request and returns its result
 * unchanged, without validating anything.
 */
package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.domain.repository.ContractRepository
import javax.inject.Inject

/** Request a contract-signing OTP. */
class RequestContractOtpUseCase @Inject constructor(private val contracts: ContractRepository) {
    suspend operator fun invoke(contractId: String): TalarResult<Unit> =
        contracts.requestSignOtp(contractId)
}
