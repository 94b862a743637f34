package af.talar.app

import af.talar.feature.booking.BookingScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class TalarAppBookingComposable(
  private val navController: NavHostController,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
  ) {
    BookingScreen({
      // After booking, show the user's bookings with the halls list beneath. Without inclusive,
      // "halls" stays and every entry above it, including booking and hall detail, is removed, so
      // Back returns to halls; the bookings tab is then opened as a tab, so the halls tab can
      // come back.
      navController.popBackStack(Routes.HALLS, inclusive = false)
      goToTab(navController, Routes.MY_BOOKINGS)
    }, {
      navController.popBackStack()
    })
  }
}
