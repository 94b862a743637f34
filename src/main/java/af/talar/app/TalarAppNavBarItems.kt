/*
 * Builds one bar item per tab and decides, on each click, whether to switch to that tab, detour
 * through login or do nothing.
 */
package af.talar.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavHostController

@Composable
internal fun RowScope.TalarAppNavBarItems(
    bottomTabs: List<Triple<String, String, ImageVector>>,
    currentRoute: String?,
    isSignedIn: State<Boolean>,
    pendingRoute: MutableState<String?>,
    navController: NavHostController,
    protectedRoutes: Set<String>,
) {
    // Each triple is taken apart as route, label and icon, and an item is marked selected when its
    // route equals the current route.
    bottomTabs.forEach { (route, label, icon) ->
        NavigationBarItem(
            selected = currentRoute == route,
            onClick = {
                // Protected tabs send signed-out users to login and remember the tab for afterwards.
                if (route in protectedRoutes && !isSignedIn.value) {
                    // LoginRoute reads this after a successful sign-in, then clears it.
                    pendingRoute.value = route
                    // Single-top keeps repeated taps from stacking several login screens.
                    navController.navigate(Routes.LOGIN) { launchSingleTop = true }
                } else if (currentRoute != route) {
                    // Tapping the tab that is already shown does nothing; goToTab handles every
                    // real switch.
                    goToTab(navController, route)
                }
            },
            icon = { TalarAppTabIcon(icon, label) },
            label = { TalarAppTabLabel(label) },
        )
    }
}
