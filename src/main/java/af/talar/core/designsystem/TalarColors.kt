package af.talar.core.designsystem

import androidx.compose.ui.graphics.Color

object TalarColors {
    // Emerald — primary
    val Emerald = Color(0xFF0E6B5C)
    /**
     * The *Light variants fill the dark scheme's primary, secondary and tertiary roles; the base
     * colours fill the light scheme's.
     */
    val EmeraldLight = Color(0xFF7CD9C6)

    // Gold — secondary
    val Gold = Color(0xFFB8860B)
    val GoldLight = Color(0xFFE6C566)

    // Plum — tertiary accent
    val Plum = Color(0xFF7D3C98)
    val PlumLight = Color(0xFFD7A8E8)

    // Surfaces and error colours
    val WarmSurface = Color(0xFFFBFAF7)
    val DarkSurface = Color(0xFF121412)
    val ErrorLight = Color(0xFFBA1A1A)
    val ErrorDark = Color(0xFFFFB4AB)
}
