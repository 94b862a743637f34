/*
 * Hosts the chat thread screen as a navigation destination.
 */
package af.talar.app

import af.talar.feature.chat.ChatThreadScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

@Composable
internal fun AnimatedContentScope.ChatThreadRoute(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController,
) {
    // Back pops the top entry off the controller's stack, returning to whichever screen opened the
    // thread.
    ChatThreadScreen(onBack = { navController.popBackStack() })
}
