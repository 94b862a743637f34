// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth), which no registry serves:
// a plain sign-in service in the process.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * The sign-in service, one per process ([getInstance]). [signInWithCredential] signs in the
 * account a Google ID token names (its "sub" is the uid; "name", "email" and "phone_number" fill a
 * new account's profile); an account keeps its profile across sign-ins in the process.
 *
 * Auth state listeners are called on the calling thread: once when added, and on each change of
 * the signed-in account (sign-in of another account, sign-out).
 */
class FirebaseAuth private constructor() {

    /** Told of the signed-in account's changes. */
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    /** The signed-in account, or null. */
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    /** The accounts signed in so far, by uid. */
    private val accounts = HashMap<String, FirebaseUser>()

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    /**
     * Signs in the account [credential]'s ID token names; a token that isn't the shape of
     * [IdTokens] or names no "sub" fails with ERROR_INVALID_CREDENTIAL.
     */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val claims = credential.idToken?.let(IdTokens::decode)
        val uid = claims?.let { IdTokens.claim(it, "sub") }
        if (claims == null || uid == null) {
            return Tasks.forException<AuthResult>(
                FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is incorrect, malformed or has expired.",
                ),
            )
        }
        val account = synchronized(accounts) {
            accounts.getOrPut(uid) {
                FirebaseUser(
                    uid = uid,
                    email = IdTokens.claim(claims, "email"),
                    displayName = IdTokens.claim(claims, "name"),
                    phoneNumber = IdTokens.claim(claims, "phone_number"),
                )
            }
        }
        setCurrentUser(account)
        return Tasks.forResult<AuthResult>(
            object : AuthResult {
                override val user: FirebaseUser = account
            },
        )
    }

    fun signOut() = setCurrentUser(null)

    private fun setCurrentUser(user: FirebaseUser?) {
        val changed = synchronized(this) {
            (currentUser?.uid != user?.uid).also { currentUser = user }
        }
        if (changed) listeners.forEach { it.onAuthStateChanged(this) }
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

/**
 * ID tokens as the stand-ins pass them: an unsigned JWT, base64url('{"alg":"none"}') + "." +
 * base64url(JSON claims) + "." with an empty signature.
 */
internal object IdTokens {

    /** A token with the claims that have a value. */
    fun encode(claims: Map<String, String?>): String {
        val payload = buildJsonObject {
            claims.forEach { (name, value) -> if (value != null) put(name, value) }
        }
        return part("""{"alg":"none"}""") + "." + part(payload.toString()) + "."
    }

    /** The token's claims, or null when it isn't three dot-separated parts with a JSON payload. */
    fun decode(token: String): JsonObject? = runCatching {
        val parts = token.split('.')
        require(parts.size == 3)
        Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]), Charsets.UTF_8)).jsonObject
    }.getOrNull()

    /** A non-blank string claim, or null. */
    fun claim(claims: JsonObject, name: String): String? =
        (claims[name] as? JsonPrimitive)?.takeIf { it.isString }?.content?.takeIf { it.isNotBlank() }

    private fun part(json: String): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray(Charsets.UTF_8))
}
