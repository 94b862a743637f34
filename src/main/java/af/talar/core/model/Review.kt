/*
 * Serializable review record; reviewerName, reply and createdAt default to null, so decoded input
 * may omit them.
 */
package af.talar.core.model

import kotlinx.serialization.Serializable

@Serializable
public data class Review(
  val id: String,
  val rating: Int,
  val text: String,
  val reviewerName: String? = null,
  val reply: ReviewReply? = null,
  val createdAt: String? = null,
)
