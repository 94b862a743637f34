package af.talar.core.database

import af.talar.core.StandIns
import af.talar.core.common.TalarResult
import af.talar.core.data.HallRepositoryImpl
import af.talar.core.data.toEntity
import af.talar.stub.backend.BackendStub
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 2: halls come from the server into Room and are shown from Room. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class HallCacheTest {
    private lateinit var backend: BackendStub
    private lateinit var db: TalarDatabase

    @Before fun start() {
        backend = StandIns.startBackend()
        db = StandIns.database()
    }

    @After fun stop() {
        db.close()
        backend.stop()
    }

    @Test fun refreshReplacesTheCityAndPrunesOnlyItsStaleRows() = runBlocking {
        val api = StandIns.api()
        val dao = db.hallDao()
        // The whole Kabul listing and one Herat hall are fetched to seed the cache and to compare
        // against.
        val kabul = api.searchHalls(cityId = "kabul", limit = 50).items
        val herat = api.searchHalls(cityId = "herat", limit = 50).items.first()
        // A Kabul hall the server no longer lists and a Herat hall, both from an older refresh.
        dao.upsertAll(listOf(kabul.first().copy(id = "kabul-gone").toEntity(now = 1), herat.toEntity(now = 1)))

        // Refreshing Kabul removes kabul-gone but must not touch the Herat row.
        assertEquals(TalarResult.Success(Unit), HallRepositoryImpl(api, dao).refreshHalls("kabul"))
        val shown = HallRepositoryImpl(api, dao).observeHalls("kabul").first()
        assertEquals(kabul.map { it.id }.toSet(), shown.map { it.id }.toSet())
        // Together with the set comparison, the size check proves that no Kabul hall appears
        // twice.
        assertEquals(kabul.size, shown.size)
        assertEquals(listOf(herat.id), dao.observeByCity("herat").first().map { it.id })
    }
}
