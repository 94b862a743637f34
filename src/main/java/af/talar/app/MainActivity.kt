/*
 * Hosts the whole Compose UI in a single activity, which shows the splash screen, draws edge to
 * edge and renders TalarApp inside TalarTheme.
 */
package af.talar.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import af.talar.core.designsystem.TalarTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the splash screen library requires.
        installSplashScreen()
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            TalarTheme {
                TalarApp()
            }
        }
    }
}
