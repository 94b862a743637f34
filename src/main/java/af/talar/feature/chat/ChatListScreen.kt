package af.talar.feature.chat

import af.talar.core.common.toPersianDigits
import af.talar.core.designsystem.EmptyState
import af.talar.core.designsystem.TalarTopBar
import af.talar.core.model.ChatThread
import af.talar.core.model.resolve
import android.content.res.Resources
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * The user's chat threads in the order the repository gives (newest first): the hall's avatar
 * letter, its name, the last message and how long ago it was sent. A tap opens the thread by the
 * row's hallId.
 */
@Composable
fun ChatListScreen(
    onOpenThread: (hallId: String) -> Unit,
    model: ChatListViewModel = hiltViewModel(),
) {
    val chats by model.chats.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize()) {
        TalarTopBar(title = stringResource(R.string.chat_list_title))
        if (chats.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                EmptyState(
                    icon = Icons.Outlined.ChatBubbleOutline,
                    title = stringResource(R.string.chat_empty_title),
                    body = stringResource(R.string.chat_empty_body),
                )
            }
        } else {
            // Times are measured against one clock reading per list update.
            val now = remember(chats) { System.currentTimeMillis() }
            val resources = LocalContext.current.resources
            LazyColumn(contentPadding = PaddingValues(vertical = 8.dp)) {
                items(chats, key = { it.id }) { thread ->
                    ChatRow(thread, relativeTimeText(resources, thread.lastMessageAtMillis, now)) {
                        onOpenThread(thread.hallId)
                    }
                    HorizontalDivider()
                }
            }
        }
    }
}

@Composable
private fun ChatRow(thread: ChatThread, time: String, onClick: () -> Unit) {
    val name = thread.hallName.resolve("fa")
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Surface(shape = CircleShape, color = MaterialTheme.colorScheme.primaryContainer, modifier = Modifier.size(44.dp)) {
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = name.firstOrNull()?.toString() ?: stringResource(R.string.chat_avatar_fallback),
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = name,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                Text(
                    text = time,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Text(
                text = thread.lastMessage,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * How long before [nowMillis] the moment [atMillis] was: "just now" under a minute (a clock ahead
 * of this one included), then whole minutes, hours and days, counted in Persian digits.
 */
internal fun relativeTimeText(resources: Resources, atMillis: Long, nowMillis: Long): String {
    val minutes = (nowMillis - atMillis) / 60_000
    val hours = minutes / 60
    val days = hours / 24
    return when {
        minutes < 1 -> resources.getString(R.string.chat_time_just_now)
        hours < 1 -> resources.countText(R.plurals.chat_time_minutes_ago, minutes)
        days < 1 -> resources.countText(R.plurals.chat_time_hours_ago, hours)
        else -> resources.countText(R.plurals.chat_time_days_ago, days)
    }
}

/** The plural picked by [count], given the count itself in Persian digits. */
private fun Resources.countText(id: Int, count: Long): String =
    getQuantityString(id, count.toInt(), count.toString().toPersianDigits())
