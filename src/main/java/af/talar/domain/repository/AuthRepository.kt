package af.talar.domain.repository

import af.talar.core.common.TalarResult
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    /**
     * Null means no one is signed in.
     */
    val currentUser: Flow<AuthUser?>

    /** Sets up the session for the current identity. */
    suspend fun bootstrap(): TalarResult<Unit>

    suspend fun signOut()
    suspend fun updateDisplayName(name: String): TalarResult<Unit>
}
