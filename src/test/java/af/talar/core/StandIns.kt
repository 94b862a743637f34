package af.talar.core

import af.talar.app.di.AppModule
import af.talar.core.database.TalarDatabase
import af.talar.core.network.AuthInterceptor
import af.talar.core.network.TalarApi
import af.talar.core.network.di.NetworkModule
import af.talar.stub.backend.BackendStub
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ProgressUpdater
import androidx.work.ForegroundUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient

/** What the data tests join the app's code to: the stand-ins, built the way the app builds them. */
object StandIns {

    /** Starts the backend stand-in and points AppModule's setting at it. */
    fun startBackend(): BackendStub = BackendStub.start().also {
        System.setProperty("talar.apiBaseUrl", it.baseUrl)
    }

    /** NetworkModule's client, with its auth interceptor over the Firebase Auth stand-in. */
    fun client(): OkHttpClient =
        NetworkModule.okHttp(AuthInterceptor(FirebaseAuth.getInstance()), NetworkModule.json())

    fun api(baseUrl: String = AppModule.apiBaseUrl(), client: OkHttpClient = client()): TalarApi =
        NetworkModule.talarApi(client, NetworkModule.json(), baseUrl)

    /** A base URL on this machine where nothing listens, so connecting is refused. */
    fun refusedBaseUrl(): String =
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { "http://127.0.0.1:${it.localPort}/api/" }

    /** Signs [uid] in with a Google ID token shaped as the stand-ins pass them; returns the uid. */
    fun signIn(uid: String = "u-" + UUID.randomUUID()): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        fun part(json: String) = enc.encodeToString(json.toByteArray())
        val token = part("""{"alg":"none"}""") + "." + part("""{"sub":"$uid","name":"Guest"}""") + "."
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null))
        return uid
    }

    fun database(): TalarDatabase =
        Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), TalarDatabase::class.java).build()

    /** Parameters for a worker run outside WorkManager (work-testing is not served). */
    fun workerParameters(): WorkerParameters {
        val executor = Executors.newSingleThreadExecutor()
        return WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor),
            object : WorkerFactory() {
                override fun createWorker(appContext: android.content.Context, workerClassName: String, workerParameters: WorkerParameters) = null
            },
            ProgressUpdater { _, _, _ -> error("no progress here") },
            ForegroundUpdater { _, _, _ -> error("no foreground here") },
        )
    }
}
