/*
 * Starts the app, stops at launch unless Firebase already has an initialised app, and gives
 * WorkManager the Hilt worker factory so workers receive injected dependencies.
 */
package af.talar.app

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.google.firebase.FirebaseApp
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

/**
 * Application entry point.
 *
 * Requires Firebase to be initialised from `google-services.json`.
 */
@HiltAndroidApp
class TalarApplication : Hilt_TalarApplication(), Configuration.Provider {

    /**
     * Set by Hilt when super.onCreate runs.
     */
    @Inject lateinit var workerFactory: HiltWorkerFactory

    override fun onCreate() {
        super.onCreate()
        initFirebase()
    }

    private fun initFirebase() {
        // FirebaseApp.getApps lists the apps already initialised, and an empty list makes check
        // throw IllegalStateException, which halts startup.
        check(FirebaseApp.getApps(this).isNotEmpty()) {
            "google-services.json is required for non-emulator builds"
        }
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    private companion object {
        /** Host loopback as seen from the Android emulator. */
        const val EMULATOR_HOST = "10.0.2.2"
    }
}
