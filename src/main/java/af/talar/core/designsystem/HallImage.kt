package af.talar.core.designsystem

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * The picture at [url], loaded by Coil and cropped to fill [modifier]'s bounds. A plain
 * surface-variant fill stands in while it loads, when it fails and when there is no url.
 */
@Composable
fun HallImage(url: String?, contentDescription: String?, modifier: Modifier = Modifier) {
    val fill = MaterialTheme.colorScheme.surfaceVariant
    val placeholder = remember(fill) { ColorPainter(fill) }
    AsyncImage(
        model = url,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = placeholder,
        error = placeholder,
        fallback = placeholder,
        contentScale = ContentScale.Crop,
    )
}
