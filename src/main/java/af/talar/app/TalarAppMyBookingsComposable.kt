/*
 * Hosts the my-bookings screen as a destination, opening the contract for a chosen booking.
 */
package af.talar.app

import af.talar.feature.booking.MyBookingsScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class TalarAppMyBookingsComposable(
  private val navController: NavHostController,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
  ) {
    MyBookingsScreen({
      // Pushes the contract route on top, so the contract's Back pop returns to this list.
      navController.navigate(Routes.contract(it))
    })
  }
}
