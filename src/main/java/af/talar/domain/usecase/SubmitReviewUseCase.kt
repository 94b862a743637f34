/*
 * Checks a review's rating and text length, then submits the trimmed text to the hall repository.
 */
package af.talar.domain.usecase

import af.talar.core.common.TalarResult
import af.talar.domain.repository.HallRepository
import javax.inject.Inject

/** Post a rating + text review for a hall. */
class SubmitReviewUseCase @Inject constructor(private val halls: HallRepository) {
    suspend operator fun invoke(hallId: String, rating: Int, text: String): TalarResult<Unit> {
        require(rating in 1..5) { "Rating must be 1–5" }
        // The length is measured after trimming, so "  ok  " counts as 2 characters and is
        // rejected.
        require(text.trim().length >= 3) { "Review text is too short" }
        return halls.submitReview(hallId, rating, text.trim())
    }
}
