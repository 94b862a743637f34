/*
 * Hosts the hall detail screen as a destination. Booking and chatting both go through
 * goRequiringAuth with the shared sign-in state and pending-route holder, while Back only pops
 * this entry.
 */
package af.talar.app

import af.talar.feature.halls.HallDetailScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class TalarAppHallDetailComposable(
  private val isSignedIn: State<Boolean>,
  private val navController: NavHostController,
  private val pendingRoute: MutableState<String?>,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
  ) {
    HallDetailScreen(
      onBook = { goRequiringAuth(navController, isSignedIn, pendingRoute, Routes.booking(it)) },
      onChat = { goRequiringAuth(navController, isSignedIn, pendingRoute, Routes.chatThread(it)) },
      onBack = { navController.popBackStack() },
    )
  }
}
