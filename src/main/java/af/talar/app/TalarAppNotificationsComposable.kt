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
    val onDeep: (String) -> Unit = { link ->
      // Links without a known route are ignored.
      val route: String? = deepLinkRoute(link)
      if (route != null) navController.navigate(route)
    }
    val onBack: () -> Unit = {
      navController.popBackStack()
    }
    NotificationsScreen(onDeep, onBack)
  }
}
