package af.talar.app

import af.talar.feature.auth.ProfileScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

@Composable
internal fun AnimatedContentScope.ProfileRoute(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController,
) {
    // Signing out clears the whole back stack, so Back from login cannot return to signed-in
    // screens, and the tabs' saved stacks, so the next account doesn't get this one's back.
    ProfileScreen(
        onSignedOut = {
            navController.clearBackStack(Routes.MY_BOOKINGS)
            navController.clearBackStack(Routes.CHATS)
            navController.navigate(Routes.LOGIN) { popUpTo(0) { inclusive = true } }
        },
        onNavigateHome = { goToTab(navController, Routes.HALLS) },
    )
}
