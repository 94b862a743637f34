/*
 * Stores the signed-in user's favourite halls in a Firestore subcollection whose document ids are
 * hall ids. Reads are a live set that switches to the new account on each auth change. Writes add
 * or remove one hall for whichever user is current at call time.
 */
package af.talar.core.data

import af.talar.domain.repository.FavoritesRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.tasks.await

@Singleton
class FavoritesRepositoryImpl @Inject constructor(
    private val firebaseAuth: FirebaseAuth,
    private val firestore: FirebaseFirestore,
) : FavoritesRepository {

    private fun favoritesCol(uid: String) =
        firestore.collection("users").document(uid).collection("favorites")

    /** The signed-in account's uid, again on each sign-in and sign-out. */
    private fun signedInUid(): Flow<String?> = callbackFlow {
        // Firebase calls this listener once on registration, so the current uid arrives without
        // waiting for a change. distinctUntilChanged stops a repeated uid from restarting the
        // favourites listener.
        val listener = FirebaseAuth.AuthStateListener { trySend(it.currentUser?.uid) }
        firebaseAuth.addAuthStateListener(listener)
        awaitClose { firebaseAuth.removeAuthStateListener(listener) }
    }.distinctUntilChanged()

    /** Follows the signed-in account, so a sign-in after collection starts shows his favourites. */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun observeFavoriteIds(): Flow<Set<String>> = signedInUid().flatMapLatest { uid -> callbackFlow {
        // flatMapLatest cancels the previous inner flow on an account change, which runs its
        // awaitClose and detaches the old user's listener.
        if (uid == null) {
            trySend(emptySet())
            awaitClose { }
            return@callbackFlow
        }
        // A snapshot that is null after an error is reported as an empty set.
        val reg = favoritesCol(uid).addSnapshotListener { snapshot, _ ->
            trySend(snapshot?.documents?.map { it.id }?.toSet() ?: emptySet())
        }
        awaitClose { reg.remove() }
    } }

    override suspend fun setFavorite(hallId: String, favorite: Boolean) {
        // With no signed-in user, the call returns without writing anything.
        val uid = firebaseAuth.currentUser?.uid ?: return
        val ref = favoritesCol(uid).document(hallId)
        if (favorite) {
            // set overwrites the whole document, so favouriting a hall again only refreshes
            // savedAt with the server time.
            ref.set(mapOf("savedAt" to FieldValue.serverTimestamp())).await()
        } else {
            ref.delete().await()
        }
    }
}
