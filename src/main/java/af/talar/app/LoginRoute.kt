package af.talar.app

import af.talar.feature.auth.LoginScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

@Composable
internal fun AnimatedContentScope.LoginRoute(
    backStackEntry: NavBackStackEntry,
    pendingRoute: MutableState<String?>,
    navController: NavHostController,
    bottomTabs: List<Triple<String, String, ImageVector>>,
) {
    // Goes to the remembered route, or halls if none, and clears it so a later login starts fresh;
    // login itself is popped first. After a sign-out login is the whole stack, so nothing is left
    // for a tab switch to pop to and restore: the target is then opened plainly.
    LoginScreen(
        onAuthSuccess = {
            val target = pendingRoute.value ?: Routes.HALLS
            pendingRoute.value = null
            navController.popBackStack(Routes.LOGIN, inclusive = true)
            if (target in bottomTabs.map { it.first } && navController.currentBackStackEntry != null) {
                goToTab(navController, target)
            } else {
                navController.navigate(target)
            }
        },
    )
}
