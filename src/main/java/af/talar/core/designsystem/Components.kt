/*
 * Shared Compose building blocks for the app's screens: a top bar, placeholders for loading, error
 * and empty states, status pills, the main button, cards, amounts and rating displays. Each takes
 * plain values and callbacks and holds no state of its own. Optional callbacks such as onBack,
 * onRetry, onClick and onRatingChange turn on the interactive part only when they are non-null.
 * Colours and text styles come from MaterialTheme, and user-facing text comes from string and
 * plural resources; RatingPill also runs its numbers through toPersianDigits.
 */
package af.talar.core.designsystem

import af.talar.core.common.Money
import af.talar.core.common.toPersianDigits
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** The screens' top bar: a title, a back arrow when [onBack] is given, and trailing [actions]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TalarTopBar(
    title: String,
    onBack: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // The title is limited to one line, so a long title is cut rather than wrapping the bar onto a
    // second line.
    TopAppBar(
        title = { Text(title, maxLines = 1) },
        navigationIcon = {
            if (onBack != null) {
                // AutoMirrored, so the arrow points right under the app's forced RTL layout.
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
                }
            }
        },
        actions = actions,
    )
}

/** A centred progress spinner filling the space it is given. */
@Composable
fun LoadingBox(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/** The message for a backend error [code] (see [apiErrorText]), with a retry button when [onRetry] is given. */
@Composable
fun ErrorState(code: String, onRetry: (() -> Unit)? = null, modifier: Modifier = Modifier) {
    // Unlike EmptyState, this fills all available space itself, so it stays centred even when the
    // caller passes a plain Modifier.
    Column(
        modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is decorative and has no description; the message text below carries the
        // meaning for screen readers.
        Icon(Icons.Outlined.ErrorOutline, null, Modifier.size(48.dp), tint = MaterialTheme.colorScheme.error)
        Spacer(Modifier.height(12.dp))
        Text(apiErrorText(code), style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        if (onRetry != null) {
            Spacer(Modifier.height(16.dp))
            OutlinedButton(onClick = onRetry) { Text(stringResource(R.string.common_retry)) }
        }
    }
}

/** An icon, a title and an explaining line, centred in the space it is given. */
@Composable
fun EmptyState(icon: ImageVector, title: String, body: String, modifier: Modifier = Modifier) {
    // There is no fillMaxSize here, so vertical centring only shows when the caller's modifier
    // gives the column more height than its content.
    Column(
        modifier.padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(icon, null, Modifier.size(56.dp), tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.height(12.dp))
        Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Spacer(Modifier.height(4.dp))
        Text(
            body,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
    }
}

/** A small pill whose colours follow [tone]. */
@Composable
fun StatusChip(text: String, tone: StatusTone, modifier: Modifier = Modifier) {
    val colors = MaterialTheme.colorScheme
    // tone picks a background colour and a matching content colour from the theme. For example,
    // Negative draws onErrorContainer text on errorContainer.
    val (container, content) = when (tone) {
        StatusTone.Positive -> colors.primaryContainer to colors.onPrimaryContainer
        StatusTone.Pending -> colors.secondaryContainer to colors.onSecondaryContainer
        StatusTone.Negative -> colors.errorContainer to colors.onErrorContainer
        StatusTone.Neutral -> colors.surfaceVariant to colors.onSurfaceVariant
    }
    // RoundedCornerShape(50) rounds each corner by 50 percent of the shorter side, giving fully
    // rounded pill ends whatever the text length.
    Surface(modifier, shape = RoundedCornerShape(50), color = container, contentColor = content) {
        Text(text, Modifier.padding(horizontal = 10.dp, vertical = 4.dp), style = MaterialTheme.typography.labelMedium)
    }
}

/** The full-width main action of a screen or sheet. */
@Composable
fun TalarPrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // The 48dp minimum height keeps a full-size touch target even with short text and a small
    // font.
    Button(onClick = onClick, modifier = modifier.fillMaxWidth().heightIn(min = 48.dp), enabled = enabled) {
        Text(text)
    }
}

/** The app's card; clickable as a whole when [onClick] is given. */
@Composable
fun TalarCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Material3 offers the clickable Card as a separate overload, so the choice is made here
    // instead of passing a nullable onClick through.
    if (onClick != null) Card(onClick = onClick, modifier = modifier, content = content)
    else Card(modifier = modifier, content = content)
}

/** An amount in minor units, formatted by [Money.format]. */
@Composable
fun MoneyText(amountMinor: Long, currency: String, modifier: Modifier = Modifier, emphasized: Boolean = false) {
    // emphasized switches colour, style and weight together. A null fontWeight leaves the weight
    // set by the chosen style.
    Text(
        Money.format(amountMinor, currency),
        modifier,
        color = if (emphasized) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
        style = if (emphasized) MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodyLarge,
        fontWeight = if (emphasized) FontWeight.Bold else null,
    )
}

/**
 * Five stars, [rating] of them filled. With [onRatingChange] each star is a button choosing its own
 * count; without it the row reads as one "n stars" description.
 */
@Composable
fun RatingStars(rating: Int, onRatingChange: ((Int) -> Unit)?, modifier: Modifier = Modifier) {
    // rating serves as both the plural quantity and the format argument. For example, 3 selects
    // the plural form for three and inserts 3 into it.
    val description = pluralStringResource(R.plurals.common_rating_stars_cd, rating, rating)
    Row(
        if (onRatingChange == null) modifier.semantics(mergeDescendants = true) { contentDescription = description } else modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Stars at or below rating are filled: rating 0 leaves all five outlined. Any value over 5
        // fills all five, while the description still states the given number.
        for (star in 1..5) {
            val icon = if (star <= rating) Icons.Filled.Star else Icons.Outlined.StarBorder
            if (onRatingChange == null) {
                Icon(icon, null, Modifier.size(18.dp), tint = MaterialTheme.colorScheme.secondary)
            } else {
                Icon(
                    icon,
                    pluralStringResource(R.plurals.common_rating_stars_cd, star, star),
                    Modifier.size(40.dp).clickable { onRatingChange(star) }.padding(6.dp),
                    tint = MaterialTheme.colorScheme.secondary,
                )
            }
        }
    }
}

/** A hall's average rating and review count, or "new" while it has no ratings. */
@Composable
fun RatingPill(avg: Double, count: Int, modifier: Modifier = Modifier) {
    Surface(modifier, shape = RoundedCornerShape(50), color = MaterialTheme.colorScheme.secondaryContainer) {
        Row(Modifier.padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Star, null, Modifier.size(16.dp), tint = MaterialTheme.colorScheme.secondary)
            Text(
                if (count == 0) stringResource(R.string.common_rating_new)
                else stringResource(R.string.common_rating_value, "%.1f".format(java.util.Locale.ROOT, avg).toPersianDigits(), count.toString().toPersianDigits()),
                Modifier.padding(start = 4.dp),
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}
