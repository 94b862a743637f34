package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.domain.repository.ContractRepository
import javax.inject.Inject

/** Sign / counter-sign a contract with a one-time code. */
class SignContractUseCase @Inject constructor(private val contracts: ContractRepository) {
    /**
     * The code goes to the repository untrimmed and unchecked by this use case.
     */
    suspend operator fun invoke(contractId: String, code: String): TalarResult<Unit> =
        contracts.sign(contractId, code)
}
