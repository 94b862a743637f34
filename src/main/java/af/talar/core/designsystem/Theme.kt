/*
 * Builds the app's Material3 theme, which TalarTheme applies: fixed light and dark color schemes
 * from the brand palette, one shape scale and a Vazirmatn type scale. TalarTheme picks the scheme
 * from its dark flag, which defaults to the system setting. It also forces a right-to-left layout
 * for everything it wraps, so start and end mean right and left throughout.
 */
package af.talar.core.designsystem

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * The brand colors take the main roles here, with white on them, and any role not set keeps
 * lightColorScheme's default.
 */
private val LightColors = lightColorScheme(
    primary = TalarColors.Emerald,
    onPrimary = Color.White,
    primaryContainer = Color(0xFFA2F2DF),
    onPrimaryContainer = Color(0xFF00201A),
    secondary = TalarColors.Gold,
    onSecondary = Color.White,
    secondaryContainer = Color(0xFFFFE8B8),
    onSecondaryContainer = Color(0xFF261900),
    tertiary = TalarColors.Plum,
    onTertiary = Color.White,
    surface = TalarColors.WarmSurface,
    surfaceVariant = Color(0xFFEFF1EC),
    onSurfaceVariant = Color(0xFF3F4945),
    onSurface = Color(0xFF191C1B),
    error = TalarColors.ErrorLight,
    onError = Color.White,
    errorContainer = Color(0xFFFFDAD6),
    onErrorContainer = Color(0xFF410002),
    outline = Color(0xFF6F7975),
)

/**
 * This mirrors the light scheme, using the lighter brand tints as the main colors with dark text
 * on them, and any unset role keeps darkColorScheme's default.
 */
private val DarkColors = darkColorScheme(
    primary = TalarColors.EmeraldLight,
    onPrimary = Color(0xFF00382E),
    primaryContainer = Color(0xFF005143),
    onPrimaryContainer = Color(0xFFA2F2DF),
    secondary = TalarColors.GoldLight,
    onSecondary = Color(0xFF402D00),
    secondaryContainer = Color(0xFF5C4200),
    onSecondaryContainer = Color(0xFFFFE8B8),
    tertiary = TalarColors.PlumLight,
    onTertiary = Color(0xFF4B0F66),
    surface = TalarColors.DarkSurface,
    surfaceVariant = Color(0xFF3F4945),
    onSurfaceVariant = Color(0xFFBFC9C4),
    onSurface = Color(0xFFE1E3DF),
    error = TalarColors.ErrorDark,
    onError = Color(0xFF690005),
    errorContainer = Color(0xFF93000A),
    onErrorContainer = Color(0xFFFFDAD6),
    outline = Color(0xFF89938E),
)

// Corner radii for the app's shape scale.
private val TalarShapes = Shapes(
    extraSmall = RoundedCornerShape(8.dp),
    small = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(12.dp),
    large = RoundedCornerShape(16.dp),
    extraLarge = RoundedCornerShape(20.dp),
)

/** Vazirmatn, the app's Persian-script face, in the four weights the resources hold. */
private val Vazirmatn = FontFamily(
    Font(R.font.vazirmatn_regular, FontWeight.Normal),
    Font(R.font.vazirmatn_medium, FontWeight.Medium),
    Font(R.font.vazirmatn_semibold, FontWeight.SemiBold),
    Font(R.font.vazirmatn_bold, FontWeight.Bold),
)

/**
 * copy keeps the base style's size, weight and spacing and replaces only the family, alignment and
 * direction. TextAlign.Right is absolute rather than start-relative, so a left-to-right paragraph,
 * such as a Latin line, still sits on the right edge.
 */
private fun TextStyle.vazirmatn() = copy(fontFamily = Vazirmatn, textAlign = TextAlign.Right, textDirection = TextDirection.Content)

/**
 * Material3's type scale with every style set in [Vazirmatn], each paragraph taking its own text's direction
 * and, unless a text sets its own alignment, kept to the right, the start side of the right-to-left layout.
 */
internal val talarTypography: Typography = Typography().run {
    // Typography() supplies Material's default scale, and run puts its styles in scope, so each
    // argument reads the default style of the same name. Sizes and weights therefore come from
    // those defaults, and the family picks the matching Vazirmatn weight.
    Typography(
        displayLarge = displayLarge.vazirmatn(),
        displayMedium = displayMedium.vazirmatn(),
        displaySmall = displaySmall.vazirmatn(),
        headlineLarge = headlineLarge.vazirmatn(),
        headlineMedium = headlineMedium.vazirmatn(),
        headlineSmall = headlineSmall.vazirmatn(),
        titleLarge = titleLarge.vazirmatn(),
        titleMedium = titleMedium.vazirmatn(),
        titleSmall = titleSmall.vazirmatn(),
        bodyLarge = bodyLarge.vazirmatn(),
        bodyMedium = bodyMedium.vazirmatn(),
        bodySmall = bodySmall.vazirmatn(),
        labelLarge = labelLarge.vazirmatn(),
        labelMedium = labelMedium.vazirmatn(),
        labelSmall = labelSmall.vazirmatn(),
    )
}

@Composable
fun TalarTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // The dark flag only swaps colors; shapes and typography are the same in both.
    val scheme = if (darkTheme) DarkColors else LightColors
    // Force right-to-left layout globally.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // The direction is provided outside MaterialTheme, so it holds for the theme's own
        // components as well as the content. A composable inside can still provide Ltr for its own
        // subtree.
        MaterialTheme(colorScheme = scheme, shapes = TalarShapes, typography = talarTypography, content = content)
    }
}
