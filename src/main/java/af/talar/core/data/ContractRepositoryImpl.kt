/*
 * Wraps three contract API calls so that each returns a TalarResult instead of throwing, and
 * streams the newest contract OTP code found in the signed-in user's Firestore notifications. The
 * three suspend methods share one catch ladder, checked in order with the first match winning:
 * cancellation is rethrown, API errors keep their own code, IO errors become retryable OFFLINE
 * errors, and anything else becomes INTERNAL.
 */
package af.talar.core.data

import af.talar.core.common.TalarApiException
import af.talar.core.common.TalarResult
import af.talar.core.model.ContractDocument
import af.talar.core.network.SignContractBody
import af.talar.core.network.TalarApi
import af.talar.domain.repository.ContractRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class ContractRepositoryImpl @Inject constructor(
    private val api: TalarApi,
    private val firebaseAuth: FirebaseAuth,
    private val firestore: FirebaseFirestore,
) : ContractRepository {

    override suspend fun getContract(contractId: String): TalarResult<ContractDocument> =
        try {
            TalarResult.Success(api.getContract(contractId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: TalarApiException) {
            TalarResult.Error(e.code, e.message ?: "API error")
        } catch (e: IOException) {
            // Only this branch sets retryable, so callers can offer a retry for connection
            // failures but not for server-side rejections.
            TalarResult.Error("OFFLINE", e.message ?: "No connection", retryable = true)
        } catch (e: Exception) {
            TalarResult.Error("INTERNAL", e.message ?: "Unexpected error")
        }

    override suspend fun requestSignOtp(contractId: String): TalarResult<Unit> =
        try {
            api.requestContractOtp(contractId)
            // Success is built only after the request returns without throwing.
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

    override suspend fun sign(contractId: String, code: String): TalarResult<Unit> =
        try {
            // The user-entered code goes into the request body unchanged.
            api.signContract(contractId, SignContractBody(code = code))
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

    override fun observeLatestOtpCode(): Flow<String?> = callbackFlow {
        // The uid is read once when collection starts, so a sign-in that happens later does not
        // restart this query.
        val uid = firebaseAuth.currentUser?.uid
        if (uid == null) {
            // With no user, a single null is emitted and the flow stays open until the collector
            // cancels it.
            trySend(null)
            awaitClose { }
            return@callbackFlow
        }
        // The query keeps only the single newest notification of type contract_otp, sorted by
        // createdAt.
        val reg = firestore.collection("users")
            .document(uid)
            .collection("notifications")
            .whereEqualTo("type", "contract_otp")
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(1)
            .addSnapshotListener { snapshot, _ ->
                // Pull the first six-digit run out of the newest OTP notification body.
                val code = snapshot?.documents?.firstOrNull()?.getString("body")
                    ?.let { body ->
                        Regex("\\d{6}").find(body)?.value
                    }
                // Null is emitted when there is no matching notification, no body, a failed
                // snapshot, or no six-digit run. For example, the body "code 1234567" yields
                // "123456".
                trySend(code)
            }
        // Removing the registration when the collector cancels stops Firestore from pushing
        // further snapshots.
        awaitClose { reg.remove() }
    }
}
