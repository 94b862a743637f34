/*
 * Exposes the signed-in Firebase user as a flow and wraps server calls in TalarResult. Each
 * collection of currentUser registers an auth state listener that maps the Firebase user to
 * AuthUser. Each bump of profileChanges replaces that listener with a new one, which reports the
 * current user again. bootstrap and updateDisplayName call the API before Firebase, turn failures
 * into error codes and rethrow cancellation.
 */
package af.talar.core.data

import af.talar.core.common.TalarApiException
import af.talar.core.common.TalarResult
import af.talar.core.network.TalarApi
import af.talar.domain.repository.AuthRepository
import af.talar.domain.repository.AuthUser
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.tasks.await

@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val firebaseAuth: FirebaseAuth,
    private val api: TalarApi,
) : AuthRepository {

    /** Bumped by a saved profile change, which auth state listeners aren't told of. */
    private val profileChanges = MutableStateFlow(0)

    /** Sent again after [updateDisplayName], so the user shown carries the new name. */
    @OptIn(ExperimentalCoroutinesApi::class)
    override val currentUser: Flow<AuthUser?> = profileChanges.flatMapLatest { callbackFlow {
        // Emits null when nobody is signed in.
        val listener = FirebaseAuth.AuthStateListener { auth ->
            val user = auth.currentUser?.let { firebaseUser ->
                AuthUser(
                    uid = firebaseUser.uid,
                    phoneNumber = firebaseUser.phoneNumber,
                    displayName = firebaseUser.displayName,
                )
            }
            // trySend doesn't suspend inside the callback, and a send that fails is dropped.
            trySend(user)
        }
        firebaseAuth.addAuthStateListener(listener)
        // Keeps the flow open and unregisters the listener when the collector stops or
        // flatMapLatest moves to a newer bump.
        awaitClose { firebaseAuth.removeAuthStateListener(listener) }
    } }

    override suspend fun bootstrap(): TalarResult<Unit> {
        return try {
            val response = api.bootstrap()
            if (response.refreshToken) {
                // getIdToken(true) forces a refresh instead of returning the cached token, and is
                // skipped when nobody is signed in.
                firebaseAuth.currentUser?.getIdToken(true)?.await()
            }
            TalarResult.Success(Unit)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation isn't reported as an INTERNAL error.
            throw e
        } catch (e: TalarApiException) {
            TalarResult.Error(e.code, e.message ?: "API error")
        } catch (e: IOException) {
            // Only network failures are marked retryable.
            TalarResult.Error("OFFLINE", e.message ?: "No connection", retryable = true)
        } catch (e: Exception) {
            TalarResult.Error("INTERNAL", e.message ?: "Unexpected error")
        }
    }

    override suspend fun updateDisplayName(name: String): TalarResult<Unit> {
        return try {
            // If the server call throws, the Firebase profile and profileChanges stay unchanged.
            api.updateProfile(mapOf("displayName" to name))
            // Also update the Firebase Auth profile
            firebaseAuth.currentUser?.updateProfile(
                UserProfileChangeRequest.Builder().setDisplayName(name).build(),
            )?.await()
            // A change such as 0 to 1 restarts currentUser's listener, so collectors receive the
            // new name.
            profileChanges.update { it + 1 }
            TalarResult.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: TalarApiException) {
            TalarResult.Error(e.code, e.message ?: "API error")
        } catch (e: IOException) {
            TalarResult.Error("OFFLINE", e.message ?: "No connection", retryable = true)
        } catch (e: Exception) {
            TalarResult.Error("INTERNAL", e.message ?: "Unexpected error")
        }
    }

    override suspend fun signOut() {
        // Listeners in currentUser then emit null.
        firebaseAuth.signOut()
    }
}
