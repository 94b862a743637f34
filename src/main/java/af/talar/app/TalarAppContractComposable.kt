/*
 * Hosts the contract screen as a navigation destination; its only callback closes the screen.
 */
package af.talar.app

import af.talar.feature.booking.ContractScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class TalarAppContractComposable(
  private val navController: NavHostController,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
  ) {
    ContractScreen({
      // Pops just this entry, returning to the screen that opened the contract, such as my
      // bookings.
      navController.popBackStack()
    })
  }
}
