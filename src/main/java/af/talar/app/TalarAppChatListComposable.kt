/*
 * Hosts the chat list screen as a navigation destination, opening the thread of whichever chat is
 * picked.
 */
package af.talar.app

import af.talar.feature.chat.ChatListScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class TalarAppChatListComposable(
  private val navController: NavHostController,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
  ) {
    ChatListScreen({
      // The picked value builds the thread route, which is pushed above the list so Back returns
      // here.
      navController.navigate(Routes.chatThread(it))
    })
  }
}
