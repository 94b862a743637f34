package af.talar.app

import af.talar.feature.notifications.NotificationsScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Binds the notifications screen's callbacks to the shared nav controller; the screen never
 * navigates on its own.
 */
internal class TalarAppNotificationsComposable(
  private val navController: NavHostController,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
  ) {
    NotificationsScreen(
      onDeepLink = { link ->
        // Links without a known route are ignored. A tab's route opens as that tab, as after
        // sign-in, so the halls tab can still be reached.
        val route: String? = deepLinkRoute(link)
        if (route in setOf(Routes.HALLS, Routes.MY_BOOKINGS, Routes.CHATS, Routes.PROFILE)) {
          goToTab(navController, route!!)
        } else if (route != null) {
          navController.navigate(route)
        }
      },
      onBack = { navController.popBackStack() },
    )
  }
}
