/*
 * Loads one contract document by its id through ContractRepository and returns the repository's
 * TalarResult without any further handling.
 */
package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.core.model.ContractDocument
import af.talar.domain.repository.ContractRepository

import javax.inject.Inject

class GetContractUseCase @Inject constructor(
    private val contracts: ContractRepository,
) {
    suspend operator fun invoke(contractId: String): TalarResult<ContractDocument> = contracts.getContract(contractId)
}
