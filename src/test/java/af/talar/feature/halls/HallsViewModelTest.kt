/*
 * Tests the halls view models below the UI and holds the helpers the halls tests share. HallsRig
 * joins a Retrofit API built by NetworkModule, an in-memory Room database, and the Firebase Auth
 * and Firestore instances into repositories. It builds view models from their use cases and
 * records each one so close can cancel their scopes. Every wait goes through the StateFlow await
 * extension, which idles Robolectric's main looper until a predicate holds. deadUrl, freePort and
 * signIn set up an unreachable server and a signed-in user.
 */
package af.talar.feature.halls

import af.talar.core.data.FavoritesRepositoryImpl
import af.talar.core.data.HallRepositoryImpl
import af.talar.core.database.TalarDatabase
import af.talar.core.model.HallType
import af.talar.core.model.Shift
import af.talar.core.model.TakenSlot
import af.talar.core.network.AuthInterceptor
import af.talar.core.network.di.NetworkModule
import af.talar.domain.repository.HallSearchFilters
import af.talar.domain.usecase.GetAvailabilityUseCase
import af.talar.domain.usecase.GetHallDetailUseCase
import af.talar.domain.usecase.ObserveFavoritesUseCase
import af.talar.domain.usecase.ObserveHallsUseCase
import af.talar.domain.usecase.RefreshHallsUseCase
import af.talar.domain.usecase.SearchHallsUseCase
import af.talar.domain.usecase.SetFavoriteUseCase
import af.talar.stub.backend.BackendStub
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import java.net.ServerSocket
import java.time.LocalDate
import java.util.Base64
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The halls view models through their use cases, the repositories, Room and the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class HallsViewModelTest {

    private lateinit var rig: HallsRig

    @Before fun setUp() { rig = HallsRig() }

    @After fun tearDown() = rig.close()

    @Test
    fun citiesComeFromTheServerThroughRoomAndSwitch() {
        val vm = rig.hallList()
        // The first state with halls and no refresh running shows Kabul as the default city.
        var s = vm.state.await { !it.isRefreshing && it.halls.isNotEmpty() }
        assertEquals("kabul", s.cityId)
        assertEquals(setOf("kabul-arg", "kabul-bagh", "kabul-salon"), s.halls.map { it.id }.toSet())
        assertFalse(s.offline)
        // The list is what the refresh wrote into Room.
        assertEquals(3, runBlocking { rig.db.hallDao().observeByCity("kabul").first() }.size)

        // Switching city starts a refresh for Herat, and the await waits for its result.
        vm.selectCity("herat")
        s = vm.state.await { !it.isRefreshing && it.halls.isNotEmpty() }
        assertEquals(setOf("herat-firoza", "herat-bagh"), s.halls.map { it.id }.toSet())
    }

    @Test
    fun activeFiltersSearchTheServerAndClearedFiltersFallBackToTheCache() {
        val vm = rig.hallList()
        // Waits for the three Kabul halls before any filter is applied.
        vm.state.await { it.halls.size == 3 }

        vm.applyFilters(HallSearchFilters(hallType = HallType.GARDEN))
        // An active type filter goes to the server search, and only the garden hall matches.
        assertEquals(listOf("kabul-bagh"), vm.state.await { !it.isRefreshing && it.halls.isNotEmpty() }.halls.map { it.id })

        // Taken for the evening 5 days ahead (seed booking), free in the morning.
        val date = LocalDate.now().plusDays(5).toString()
        vm.applyFilters(HallSearchFilters(date = date, shift = Shift.EVENING))
        val free = vm.state.await { !it.isRefreshing && it.halls.isNotEmpty() }.halls.map { it.id }.toSet()
        // kabul-arg is the hall left out, since the seed booking holds that evening.
        assertEquals(setOf("kabul-bagh", "kabul-salon"), free)

        vm.applyFilters(HallSearchFilters(minCapacity = 100_000))
        val none = vm.state.await { !it.isRefreshing }
        // A capacity no hall meets gives an empty list, and the filters stay active, so the list
        // does not fall back to the cache.
        assertTrue(none.halls.isEmpty() && none.filters.isActive)

        vm.applyFilters(HallSearchFilters())
        // Empty filters are inactive, so the list returns to the three cached halls.
        assertEquals(3, vm.state.await { !it.isRefreshing && it.halls.isNotEmpty() }.halls.size)
    }

    @Test
    fun aRefusedRefreshIsOfflineOverTheCachedHalls() {
        // First fills Room through a working rig.
        rig.hallList().state.await { !it.isRefreshing && it.halls.size == 3 }
        // Unreachable URL plus the same database means the refresh fails but the cached halls
        // still show.
        val offline = HallsRig(deadUrl(), rig.db).hallList()
        val s = offline.state.await { !it.isRefreshing && it.halls.isNotEmpty() }
        assertTrue(s.offline)
        assertEquals(3, s.halls.size)
        // A failed search is offline too, and shows nothing.
        offline.applyFilters(HallSearchFilters(sort = "price"))
        val searched = offline.state.await { !it.isRefreshing }
        // Search results are not served from the cache, so the list is empty.
        assertTrue(searched.offline && searched.halls.isEmpty())
    }

    @Test
    fun favouritesGoThroughFirestoreAndNarrowTheList() {
        // A unique uid keeps favourites written by another test from matching this one.
        signIn("fav-${System.nanoTime()}")
        val vm = rig.hallList()
        vm.state.await { it.halls.size == 3 }
        vm.toggleFavorite("kabul-salon")
        vm.state.await { it.favoriteIds == setOf("kabul-salon") }
        // Reads the repository's own flow to confirm the id reached Firestore, not only the
        // model's state.
        assertEquals(setOf("kabul-salon"), runBlocking { rig.favorites.observeFavoriteIds().first() })

        vm.toggleFavoritesOnly()
        // Favourites-only narrows the list to the favoured hall.
        assertEquals(listOf("kabul-salon"), vm.state.await { it.favoritesOnly }.halls.map { it.id })
        vm.toggleFavorite("kabul-salon")
        // Unfavouriting the only favourite empties the narrowed list.
        assertTrue(vm.state.await { it.favoriteIds.isEmpty() }.halls.isEmpty())
        vm.toggleFavoritesOnly()
        // Turning favourites-only off shows all three halls again.
        assertEquals(3, vm.state.await { !it.favoritesOnly }.halls.size)
    }

    @Test
    fun hallDetailLoadsWithTakenSlotsOrFailsWithTheServersCode() {
        val loaded = rig.detail("kabul-arg").state.await { it !is HallDetailUiState.Loading }
        // The cast fails the test if the state after Loading is not Loaded.
        loaded as HallDetailUiState.Loaded
        assertEquals(2, loaded.hall.menus.size)
        // The seed booking appears as the taken evening slot five days ahead.
        assertTrue(TakenSlot(LocalDate.now().plusDays(5).toString(), Shift.EVENING) in loaded.taken)

        // The server's error code passes through, so an unknown id gives NOT_FOUND.
        assertEquals(
            HallDetailUiState.Failed("NOT_FOUND"),
            rig.detail("no-such-hall").state.await { it !is HallDetailUiState.Loading },
        )
        // A refused connection maps to OFFLINE.
        assertEquals(
            HallDetailUiState.Failed("OFFLINE"),
            HallsRig(deadUrl(), rig.db).detail("kabul-arg").state.await { it !is HallDetailUiState.Loading },
        )
    }

    @Test
    fun compareKeepsTheHallsThatLoadAndFailsWhenNoneDoes() {
        val partial = rig.compare("kabul-arg,no-such-hall,herat-bagh").state.await { it !is CompareUiState.Loading }
        // Ids that fail are dropped, and the loaded halls keep the order they were given in.
        assertEquals(listOf("kabul-arg", "herat-bagh"), (partial as CompareUiState.Loaded).halls.map { it.id })
        // When every id fails, the state is Failed with NOT_FOUND.
        assertEquals(CompareUiState.Failed("NOT_FOUND"), rig.compare("x,y").state.await { it !is CompareUiState.Loading })
        // No ids at all: nothing failed, nothing loaded.
        assertEquals(CompareUiState.Failed("NOT_FOUND"), rig.compare("").state.await { it !is CompareUiState.Loading })
    }
}

/**
 * The halls feature joined as the app joins it: Retrofit over the backend stand-in, Room in memory,
 * the Firebase stand-ins; view models built from the use cases.
 */
internal class HallsRig(
    baseUrl: String? = null,
    sharedDb: TalarDatabase? = null,
) {
    /**
     * Starts its own server only when no base URL is given; otherwise nothing starts here and
     * close has nothing to stop.
     */
    private val stub = if (baseUrl == null) BackendStub.start() else null
    private val json = NetworkModule.json()
    /**
     * Builds the API the way NetworkModule does, with AuthInterceptor reading
     * FirebaseAuth.getInstance().
     */
    private val api = NetworkModule.talarApi(
        NetworkModule.okHttp(AuthInterceptor(FirebaseAuth.getInstance()), json), json, baseUrl ?: stub!!.baseUrl,
    )
    /**
     * A passed database lets two rigs see the same cache, and closing either rig closes that
     * shared database.
     */
    val db = sharedDb ?: Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), TalarDatabase::class.java).build()
    private val halls = HallRepositoryImpl(api, db.hallDao())
    /**
     * Public so tests can read favourites straight from the repository.
     */
    val favorites = FavoritesRepositoryImpl(FirebaseAuth.getInstance(), FirebaseFirestore.getInstance())
    /**
     * Every view model built here, kept so close can cancel their scopes.
     */
    private val models = mutableListOf<ViewModel>()

    fun hallList() = HallListViewModel(
        ObserveHallsUseCase(halls), RefreshHallsUseCase(halls), SearchHallsUseCase(halls),
        ObserveFavoritesUseCase(favorites), SetFavoriteUseCase(favorites),
    ).also { models += it }

    fun detail(hallId: String) = HallDetailViewModel(
        SavedStateHandle(mapOf("hallId" to hallId)), GetHallDetailUseCase(halls), GetAvailabilityUseCase(halls),
    ).also { models += it }

    /**
     * hallIds is passed as a single comma-separated string.
     */
    fun compare(hallIds: String) =
        CompareViewModel(SavedStateHandle(mapOf("hallIds" to hallIds)), GetHallDetailUseCase(halls)).also { models += it }

    fun close() {
        // Scopes are cancelled before the server stops and the database closes, so no view model
        // coroutine keeps running against them.
        models.forEach { it.viewModelScope.cancel() }
        // Signs out so the next test does not inherit this user.
        FirebaseAuth.getInstance().signOut()
        stub?.stop()
        db.close()
    }
}

/** A port nothing listens on, and a base URL there. */
internal fun freePort(): Int = ServerSocket(0).use { it.localPort }

/**
 * freePort binds port 0 to get a free port and closes the socket on return, so connections to this
 * URL are refused.
 */
internal fun deadUrl(): String = "http://127.0.0.1:${freePort()}/api/"

/** Signs [uid] in through the Firebase Auth stand-in with an unsigned Google ID token. */
internal fun signIn(uid: String) {
    // URL-safe Base64 without padding, the encoding JWT segments use.
    fun part(s: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(s.toByteArray())
    // A header with alg none and a payload whose sub is the uid, followed by a trailing dot that
    // leaves the signature empty.
    val token = part("""{"alg":"none"}""") + "." + part("""{"sub":"$uid","name":"Test"}""") + "."
    // Only an ID token is given; the access token is null.
    FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null))
}

/** Runs the main looper, where the view models' coroutines resume, until [done] holds. */
internal fun <T> StateFlow<T>.await(timeoutMs: Long = 10_000, done: (T) -> Boolean): T {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Idling the main looper runs the coroutine continuations posted to it before each read of
        // value.
        shadowOf(Looper.getMainLooper()).idle()
        value.let { if (done(it)) return it }
        // On timeout the failure message includes the last state seen.
        check(System.currentTimeMillis() < end) { "Timed out; last state $value" }
        // The short sleep leaves time for work on other threads, such as HTTP calls, to finish
        // before the next pass.
        Thread.sleep(10)
    }
}
