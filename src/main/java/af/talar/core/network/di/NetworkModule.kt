package af.talar.core.network.di

import af.talar.core.common.TalarApiException
import af.talar.core.network.ApiErrorEnvelope
import af.talar.core.network.AuthInterceptor
import af.talar.core.network.TalarApi
import com.google.firebase.auth.FirebaseAuth
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

/** Network layer: OkHttp + kotlinx.serialization Retrofit + Firebase Auth. */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides @Singleton fun firebaseAuth(): FirebaseAuth = FirebaseAuth.getInstance()

    /**
     * ignoreUnknownKeys lets new server fields through without failing decoding. explicitNulls =
     * false lets absent keys decode as null into nullable properties.
     */
    @Provides @Singleton fun json(): Json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    /**
     * Interceptors run in the order added: auth, then error lifting, then logging. The error
     * interceptor therefore sees the response after it has been logged.
     */
    @Provides @Singleton
    fun okHttp(authInterceptor: AuthInterceptor, json: Json): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(authInterceptor)
            // Lift the structured API error envelope ({error:{code,message}}) into TalarApiException.
            .addInterceptor(errorInterceptor(json))
            .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC })
            .build()

    /**
     * Parses any non-2xx response body as an [ApiErrorEnvelope] and rethrows it as
     * [TalarApiException], leaving the status code intact. If the body isn't the
     * envelope shape (e.g. an HTML error page), the original
     * response is returned so the caller still sees the raw status + body.
     */
    private fun errorInterceptor(json: Json): Interceptor = Interceptor { chain ->
        val response = chain.proceed(chain.request())
        // 2xx responses pass through untouched.
        if (response.isSuccessful) return@Interceptor response

        // peekBody reads at most 64 KiB without consuming the body, so the raw response can still
        // be returned. A longer envelope is cut off, fails to parse and falls through.
        val body = response.peekBody(64 * 1024).string()
        val envelope = runCatching { json.decodeFromString<ApiErrorEnvelope>(body) }.getOrNull()
        if (envelope != null) {
            // Nothing downstream closes a response once we throw, so close it here.
            response.close()
            throw TalarApiException(
                envelope.error.code,
                response.code,
                envelope.error.message,
            )
        }
        // Non-envelope errors keep their original status and body.
        response
    }

    @Provides @Singleton
    fun talarApi(okHttpClient: OkHttpClient, json: Json, @Named("apiBaseUrl") baseUrl: String): TalarApi =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(TalarApi::class.java)
}
