/*
 * Trims a display name, checks its length, and passes the trimmed name to the auth repository.
 */
package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.domain.repository.AuthRepository
import javax.inject.Inject

/** Update the user's display name. */
class UpdateDisplayNameUseCase @Inject constructor(private val auth: AuthRepository) {
  suspend operator fun invoke(name: String): TalarResult<Unit> {
    val trimmed = name.trim()
    // The check runs on the trimmed value, so " A " becomes "A" with 1 character and fails.
    require(trimmed.length in 2..100) { "Name must be 2–100 characters" }
    return auth.updateDisplayName(trimmed)
  }
}
