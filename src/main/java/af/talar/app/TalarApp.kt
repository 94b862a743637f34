package af.talar.app

import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.filled.EventNote
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

/**
 * The app's frame: the bottom bar on the four tab routes and a NavHost over every route in
 * [Routes], opening on halls. Path arguments (hallId, hallIds, contractId) reach the view models'
 * SavedStateHandle through their back-stack entries.
 *
 * Bookings, chats, profile, booking a hall and a chat thread need sign-in: a signed-out user goes
 * to login with the route remembered in pendingRoute, and LoginRoute goes there after sign-in.
 */
@Composable
fun TalarApp() {
    val navController = rememberNavController()
    // Scoped to the activity, so every route shares one session.
    val sessionViewModel: SessionViewModel = hiltViewModel()
    val isSignedIn = sessionViewModel.isSignedIn.collectAsStateWithLifecycle()
    val pendingRoute = rememberSaveable { mutableStateOf<String?>(null) }
    val bottomTabs = listOf(
        Triple(Routes.HALLS, stringResource(R.string.app_tab_halls), Icons.Filled.Home),
        Triple(Routes.MY_BOOKINGS, stringResource(R.string.app_tab_bookings), Icons.AutoMirrored.Filled.EventNote),
        Triple(Routes.CHATS, stringResource(R.string.app_tab_chat), Icons.AutoMirrored.Filled.Chat),
        Triple(Routes.PROFILE, stringResource(R.string.app_tab_profile), Icons.Filled.Person),
    )
    val protectedRoutes = setOf(Routes.MY_BOOKINGS, Routes.CHATS, Routes.PROFILE, Routes.BOOKING, Routes.CHAT_THREAD)
    val backStackEntry by navController.currentBackStackEntryAsState()
    // The route pattern (e.g. "halls/{hallId}"), which is what the tabs compare against.
    val currentRoute = backStackEntry?.destination?.route
    val hallIdArgument = listOf(navArgument("hallId") { type = NavType.StringType })

    Scaffold(
        bottomBar = {
            TalarAppBottomBarContent(
                showBottomBar = bottomTabs.any { it.first == currentRoute },
                bottomTabs = bottomTabs,
                currentRoute = currentRoute,
                isSignedIn = isSignedIn,
                pendingRoute = pendingRoute,
                navController = navController,
                protectedRoutes = protectedRoutes,
            )
        },
    ) { padding ->
        // Consumed, so the screens' own top bars don't add the status bar's inset a second time.
        NavHost(
            navController = navController,
            startDestination = Routes.HALLS,
            modifier = Modifier.padding(padding).consumeWindowInsets(padding),
        ) {
            composable(Routes.HALLS) { HallListRoute(it, sessionViewModel, navController) }
            composable(Routes.HALL_DETAIL, hallIdArgument) {
                TalarAppHallDetailComposable(isSignedIn, navController, pendingRoute)(this, it)
            }
            composable(Routes.COMPARE, listOf(navArgument("hallIds") { type = NavType.StringType })) {
                CompareRoute(it, navController)
            }
            composable(Routes.BOOKING, hallIdArgument) { TalarAppBookingComposable(navController)(this, it) }
            composable(Routes.MY_BOOKINGS) { TalarAppMyBookingsComposable(navController)(this, it) }
            composable(Routes.NOTIFICATIONS) { TalarAppNotificationsComposable(navController)(this, it) }
            composable(Routes.PROFILE) { ProfileRoute(it, navController) }
            composable(Routes.LOGIN) { LoginRoute(it, pendingRoute, navController, bottomTabs) }
            composable(Routes.CONTRACT, listOf(navArgument("contractId") { type = NavType.StringType })) {
                TalarAppContractComposable(navController)(this, it)
            }
            composable(Routes.CHATS) { TalarAppChatListComposable(navController)(this, it) }
            composable(Routes.CHAT_THREAD, hallIdArgument) { ChatThreadRoute(it, navController) }
        }
    }
}

/**
 * Switches to the bottom-bar tab [route]: pops back to the start destination, saving the stack of
 * the tab left, and restores the chosen tab's, so tabs don't pile up and each keeps its place.
 */
internal fun goToTab(navController: NavHostController, route: String) {
    navController.navigate(route) {
        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
        launchSingleTop = true
        restoreState = true
    }
}

/**
 * Opens [route] when signed in; otherwise remembers it in [pendingRoute] and goes to login, which
 * opens it after sign-in.
 */
internal fun goRequiringAuth(
    navController: NavHostController,
    isSignedIn: State<Boolean>,
    pendingRoute: MutableState<String?>,
    route: String,
) {
    if (isSignedIn.value) {
        navController.navigate(route)
    } else {
        pendingRoute.value = route
        navController.navigate(Routes.LOGIN) { launchSingleTop = true }
    }
}

/** Every route pattern in [Routes], split into path segments. */
private val routePatterns = listOf(
    Routes.HALLS, Routes.HALL_DETAIL, Routes.COMPARE, Routes.BOOKING, Routes.MY_BOOKINGS,
    Routes.NOTIFICATIONS, Routes.PROFILE, Routes.LOGIN, Routes.CONTRACT, Routes.CHATS,
    Routes.CHAT_THREAD,
).map { it.split('/') }

/**
 * The route a notification's deep link opens: `talar://` followed by one of [Routes]' routes,
 * e.g. "talar://contract/c1" gives "contract/c1". Null for any other link, so it opens nothing.
 */
internal fun deepLinkRoute(link: String): String? {
    if (!link.startsWith(DEEP_LINK_PREFIX)) return null
    val route = link.removePrefix(DEEP_LINK_PREFIX)
    val segments = route.split('/')
    val known = routePatterns.any { pattern ->
        pattern.size == segments.size &&
            pattern.zip(segments).all { (p, s) -> if (p.startsWith("{")) s.isNotEmpty() else p == s }
    }
    return route.takeIf { known }
}

private const val DEEP_LINK_PREFIX = "talar://"

/** A tab's icon, described by the tab's [label]. */
@Composable
internal fun TalarAppTabIcon(icon: ImageVector, label: String) {
    Icon(imageVector = icon, contentDescription = label)
}

/** A tab's label under its icon. */
@Composable
internal fun TalarAppTabLabel(label: String) {
    Text(text = label, maxLines = 1)
}
