/*
 * Holds a reply's text, which Review nests as its optional reply.
 */
package af.talar.core.model

import kotlinx.serialization.Serializable

@Serializable
public data class ReviewReply(val text: String)
