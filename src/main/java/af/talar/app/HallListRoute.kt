/*
 * Hosts the hall list screen, feeding it the session's unread-notification count and turning its
 * callbacks into navigation calls.
 */
package af.talar.app

import af.talar.feature.halls.HallListScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

@Composable
internal fun AnimatedContentScope.HallListRoute(
    backStackEntry: NavBackStackEntry,
    sessionViewModel: SessionViewModel,
    navController: NavHostController,
) {
    // Collection is tied to the lifecycle, so the count only updates while this screen is active.
    val unreadNotifications by sessionViewModel.unreadNotifications.collectAsStateWithLifecycle()
    // The detail and compare routes are built by Routes helpers from the chosen id or ids.
    HallListScreen(
        onNavigateToDetail = { id -> navController.navigate(Routes.hallDetail(id)) },
        unreadNotifications = unreadNotifications,
        onNavigateToNotifications = { navController.navigate(Routes.NOTIFICATIONS) },
        onCompare = { ids -> navController.navigate(Routes.compare(ids)) },
    )
}
