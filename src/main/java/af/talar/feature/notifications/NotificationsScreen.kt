/*
 * Renders the notifications inbox from the view model's stream: an empty state when the list is
 * empty, otherwise a lazy column of cards. Each card shows an unread dot or a blank spacer of the
 * same size, the title in bold while unread, the body and a local Jalali timestamp. Taps go back
 * to the view model and, when a link is present, to the deep-link callback.
 */
package af.talar.feature.notifications

import af.talar.core.common.JalaliDate
import af.talar.core.common.toPersianDigits
import af.talar.core.designsystem.EmptyState
import af.talar.core.designsystem.TalarCard
import af.talar.core.designsystem.TalarTopBar
import af.talar.core.model.AppNotification
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.Instant
import java.time.ZoneId

/**
 * The notifications inbox in the repository's order (newest first), unread ones marked with a dot.
 * A tap marks the notification read and, when it carries a deep link, hands the link to
 * [onDeepLink].
 */
@Composable
fun NotificationsScreen(
    onDeepLink: (link: String) -> Unit,
    onBack: () -> Unit,
    model: NotificationsViewModel = hiltViewModel(),
) {
    // Lifecycle-aware collection stops reading the stream while the screen is below STARTED.
    val notifications by model.notifications.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize()) {
        TalarTopBar(title = stringResource(R.string.notifications_title), onBack = onBack)
        if (notifications.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                EmptyState(
                    icon = Icons.Outlined.NotificationsNone,
                    title = stringResource(R.string.notifications_empty_title),
                    body = stringResource(R.string.notifications_empty_body),
                )
            }
        } else {
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Keying by id keeps each card's composition with its notification when items are
                // added or reordered.
                items(notifications, key = { it.id }) { n ->
                    NotificationCard(n) {
                        // The notification is marked read before any navigation, so taps on
                        // notifications without a link still clear their unread state.
                        model.opened(n)
                        // A notification with a null deepLink is only marked read.
                        n.deepLink?.let(onDeepLink)
                    }
                }
            }
        }
    }
}

@Composable
private fun NotificationCard(notification: AppNotification, onClick: () -> Unit) {
    // The whole card is the click target.
    TalarCard(modifier = Modifier.fillMaxWidth(), onClick = onClick) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.Top) {
            // Read rows keep an empty box of the dot's size, so titles line up either way.
            Box(Modifier.padding(top = 6.dp)) {
                // The dot carries a content description, so screen readers announce unread rows
                // even though the dot shows no text.
                if (notification.isUnread) {
                    val unread = stringResource(R.string.notifications_unread_cd)
                    Box(
                        Modifier.size(9.dp)
                            .background(MaterialTheme.colorScheme.primary, CircleShape)
                            .semantics { contentDescription = unread },
                    )
                } else {
                    smallEmptyBox()
                }
            }
            Spacer(Modifier.width(12.dp))
            // Weight 1 gives the text column the row's remaining width, so long titles and bodies
            // wrap instead of pushing past the card.
            Column(Modifier.weight(1f)) {
                // A bold title marks unread rows alongside the dot.
                Text(
                    text = notification.title,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = if (notification.isUnread) FontWeight.Bold else FontWeight.Normal,
                )
                Text(text = notification.body, style = MaterialTheme.typography.bodyMedium)
                Text(
                    text = notificationTime(notification.createdAtEpochMs),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(top = 4.dp),
                )
            }
        }
    }
}

/** The Jalali date and the local hh:mm of [epochMs], in Persian digits. */
private fun notificationTime(epochMs: Long): String {
    // Uses the device's current zone, so the same epoch shows a different hour on a device in
    // another zone.
    val at = Instant.ofEpochMilli(epochMs).atZone(ZoneId.systemDefault())
    // Only the date goes through the Jalali conversion; the clock time comes straight from the
    // zoned value.
    val date = JalaliDate.fromGregorian(at.toLocalDate()).format("fa")
    // Hour and minute are zero-padded before digit conversion: 9:05 local becomes 09:05, then
    // Persian digits, placed after the date and a separator.
    return "$date، " + "%02d:%02d".format(at.hour, at.minute).toPersianDigits()
}

/** Empty 9 dp box. */
internal val smallEmptyBox: @Composable () -> Unit = {
    Box(Modifier.size(9.dp))
}
