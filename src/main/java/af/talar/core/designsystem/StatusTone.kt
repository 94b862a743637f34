/*
 * Four fixed tones a status can be shown in.
 */
package af.talar.core.designsystem

enum class StatusTone { Positive, Pending, Negative, Neutral }
