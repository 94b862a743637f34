/*
 * Draws the bottom navigation bar only when the caller asks for it. The tabs, sign-in state,
 * pending route and controller pass unchanged to the item builder, which decides what each tap
 * does.
 */
package af.talar.app

import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavHostController

@Composable
internal fun TalarAppBottomBarContent(
    showBottomBar: Boolean,
    bottomTabs: List<Triple<String, String, ImageVector>>,
    currentRoute: String?,
    isSignedIn: State<Boolean>,
    pendingRoute: MutableState<String?>,
    navController: NavHostController,
    protectedRoutes: Set<String>,
) {
    // When this is false nothing is composed, so no bar or items appear.
    if (showBottomBar) {
        NavigationBar {
            // The items are emitted inside NavigationBar's content, whose RowScope this extension
            // function requires.
            TalarAppNavBarItems(
                bottomTabs = bottomTabs,
                currentRoute = currentRoute,
                isSignedIn = isSignedIn,
                pendingRoute = pendingRoute,
                navController = navController,
                protectedRoutes = protectedRoutes,
            )
        }
    }
}
