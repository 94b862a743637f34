package af.talar.start

import af.talar.app.MainActivity
import af.talar.core.model.resolve
import af.talar.core.network.di.NetworkModule
import af.talar.stub.backend.BackendStub
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command: the app run in Robolectric, its host. Starts the backend stand-in on
 * 127.0.0.1, points the app at it (talar.apiBaseUrl), launches MainActivity, which Robolectric
 * creates with the manifest's TalarApplication and so the real Hilt component, waits until the
 * halls screen shows the stand-in's halls, prints the visible text and saves a screenshot.
 *
 * Run alone: `mvn -o test -Dtest=StartApp` (surefire's default includes leave it out of the test
 * run). Output: the text on stdout and in target/talar-start.txt, the picture in
 * target/talar-start.png (target is the build's folder, -Dtalar.target when given).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val backend = BackendStub.start()
        System.setProperty("talar.apiBaseUrl", backend.baseUrl)
        try {
            // What the stand-in serves for the opening city, to know the screen when it shows.
            val api = NetworkModule.talarApi(OkHttpClient(), NetworkModule.json(), backend.baseUrl)
            val names = runBlocking { api.searchHalls("kabul").items.map { it.name.resolve("fa") } }
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            compose.waitUntil(30_000) { visibleText().any { it in names } }
            compose.waitForIdle()

            val text = visibleText()
            println("Talar on ${backend.baseUrl}: the screen's text")
            text.forEach { println("  $it") }
            val out = File(System.getProperty("talar.target") ?: "target").apply { mkdirs() }
            File(out, "talar-start.txt").writeText(text.joinToString("\n", postfix = "\n"))

            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File(out, "talar-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${File(out, "talar-start.png").absolutePath}")
        } finally {
            backend.stop()
        }
    }

    /** Text and descriptions of the nodes inside the window, in the semantics tree's order. */
    private fun visibleText(): List<String> {
        val height = compose.onRoot().fetchSemanticsNode().size.height
        return compose.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes()
            .filter { it.boundsInRoot.bottom > 0 && it.boundsInRoot.top < height }
            .flatMap { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                    node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            }
            .filter { it.isNotBlank() }
    }
}
