package af.talar.core.network

import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import java.io.IOException
import java.util.concurrent.ExecutionException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the signed-in user's Firebase ID token as `Authorization: Bearer <token>`; a signed-out
 * request goes without the header. OkHttp runs interceptors off the main thread, so the token task
 * is awaited blocking here. A failed token fetch is thrown as an IOException, like any other
 * failure to reach the server.
 */
class AuthInterceptor @Inject constructor(
    private val firebaseAuth: FirebaseAuth,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val task = firebaseAuth.currentUser?.getIdToken(false)
            ?: return chain.proceed(chain.request())
        val token = try {
            Tasks.await(task).token
        } catch (e: ExecutionException) {
            throw IOException("ID token unavailable", e.cause ?: e)
        }
        if (token == null) return chain.proceed(chain.request())
        return chain.proceed(
            chain.request().newBuilder().header("Authorization", "Bearer $token").build(),
        )
    }
}
