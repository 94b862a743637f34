/*
 * Serializable enum of exactly three constants, encoded by kotlinx.serialization under their
 * names.
 */
package af.talar.core.model

import kotlinx.serialization.Serializable

@Serializable
enum class Shift {
    MORNING, EVENING, FULL_DAY
}
