/*
 * Hosts the hall comparison screen as a navigation destination.
 */
package af.talar.app

import af.talar.feature.halls.CompareScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

@Composable
internal fun AnimatedContentScope.CompareRoute(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController,
) {
    // Back pops the top entry off the controller's stack, returning to whichever screen opened the
    // comparison.
    CompareScreen(onBack = { navController.popBackStack() })
}
