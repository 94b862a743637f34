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
      // After booking, show the user's bookings with the halls list beneath.
      navController.navigate("my-bookings") {
        // Without inclusive, "halls" stays and every entry above it, including booking and hall
        // detail, is removed, so Back returns to halls.
        popUpTo("halls")
      }
    }, {
      navController.popBackStack()
    })
  }
}
