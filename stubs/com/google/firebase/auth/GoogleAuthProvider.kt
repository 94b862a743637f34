// Stand-in for com.google.firebase.auth.GoogleAuthProvider and AuthCredential (firebase-auth),
// which no registry serves.
package com.google.firebase.auth

/** A credential for [FirebaseAuth.signInWithCredential]; it carries the identity provider's tokens. */
class AuthCredential internal constructor(internal val idToken: String?)

/** Google as an identity provider. */
object GoogleAuthProvider {

    /** A credential from a Google ID token (or access token); at least one must be given. */
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential {
        require(!idToken.isNullOrEmpty() || !accessToken.isNullOrEmpty()) {
            "Must specify an idToken or an accessToken."
        }
        return AuthCredential(idToken)
    }
}
