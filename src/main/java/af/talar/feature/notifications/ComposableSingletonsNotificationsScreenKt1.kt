package af.talar.feature.notifications

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Empty 9 dp box. */
internal val smallEmptyBox: @Composable () -> Unit = {
    Box(Modifier.size(9.dp))
}
