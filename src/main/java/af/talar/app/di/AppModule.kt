package af.talar.app.di

import af.talar.app.BuildConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named

/** App-wide settings. */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The backend's base URL: the JVM system property `talar.apiBaseUrl` when set (runs and tests
     * point it at a server on this machine), else BuildConfig.API_BASE_URL.
     */
    @Provides @Named("apiBaseUrl")
    fun apiBaseUrl(): String = System.getProperty("talar.apiBaseUrl") ?: BuildConfig.API_BASE_URL
}
