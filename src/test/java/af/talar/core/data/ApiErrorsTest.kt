package af.talar.core.data

import af.talar.core.StandIns
import af.talar.core.common.TalarApiException
import af.talar.core.common.TalarResult
import af.talar.stub.backend.BackendStub
import com.google.firebase.auth.FirebaseAuth
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException

/** How a failed call reaches the repositories, through NetworkModule's client and Retrofit. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class ApiErrorsTest {
    private lateinit var backend: BackendStub

    @Before fun start() { backend = StandIns.startBackend() }

    @After fun stop() { backend.stop() }

    @Test fun errorEnvelopeBecomesTalarApiExceptionAndErrorWithItsCode() = runBlocking {
        val api = StandIns.api()
        val auth = AuthRepositoryImpl(FirebaseAuth.getInstance(), api)
        // Signed out, the auth interceptor sends no token and the server answers UNAUTHENTICATED.
        FirebaseAuth.getInstance().signOut()
        try {
            api.bootstrap()
            fail("bootstrap without a token succeeded")
        } catch (e: TalarApiException) {
            // Code and status are compared as one pair, so a failure shows both.
            assertEquals("UNAUTHENTICATED" to 401, e.code to e.status)
        }
        // UNAUTHENTICATED is not in the permanent list, yet the result is not retryable, the same
        // as SLOT_UNAVAILABLE in the common rules.
        val error = auth.bootstrap() as TalarResult.Error
        assertEquals("UNAUTHENTICATED" to false, error.code to error.retryable)
        // Signed in, the Bearer token names the user.
        StandIns.signIn()
        assertEquals(TalarResult.Success(Unit), auth.bootstrap())
        // The empty city id is what draws VALIDATION_FAILED from the server.
        val invalid = MarketplaceRepositoryImpl(api).getServices("") as TalarResult.Error
        assertEquals("VALIDATION_FAILED" to false, invalid.code to invalid.retryable)
    }

    @Test fun nonEnvelopeErrorKeepsItsStatus() = runBlocking {
        // Port 0 lets the system pick a free port, which is read back through server.address.port.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val page = "<html><body>Service unavailable</body></html>".toByteArray()
            // The body is HTML rather than the JSON envelope, so no error code can be read from
            // it.
            exchange.sendResponseHeaders(503, page.size.toLong())
            exchange.responseBody.use { it.write(page) }
        }
        server.start()
        try {
            val api = StandIns.api("http://127.0.0.1:${server.address.port}/api/")
            try {
                api.getServices("kabul")
                fail("a 503 page decoded")
            } catch (e: HttpException) {
                assertEquals(503, e.code())
            }
            // The repository reports even a 503 as INTERNAL and not retryable, unlike a refused
            // connection.
            val error = MarketplaceRepositoryImpl(api).getServices("kabul") as TalarResult.Error
            assertEquals("INTERNAL" to false, error.code to error.retryable)
        } finally {
            server.stop(0)
        }
    }

    @Test fun refusedConnectionIsOfflineAndRetryable() = runBlocking {
        // A refused connection fails with an IOException, which maps to OFFLINE and retryable.
        val error = MarketplaceRepositoryImpl(StandIns.api(StandIns.refusedBaseUrl()))
            .getServices("kabul") as TalarResult.Error
        assertEquals("OFFLINE" to true, error.code to error.retryable)
    }
}
