/*
 * Returns ContractRepository's Flow of the latest contract OTP code, and the values it emits may
 * be null.
 */
package af.talar.domain.usecase

import af.talar.domain.repository.ContractRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class ObserveContractOtpUseCase @Inject constructor(
    private val contracts: ContractRepository,
) {
    operator fun invoke(): Flow<String?> = contracts.observeLatestOtpCode()
}
