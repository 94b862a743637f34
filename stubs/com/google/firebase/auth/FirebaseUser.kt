// Stand-in for com.google.firebase.auth.FirebaseUser, GetTokenResult, UserProfileChangeRequest and
// AuthResult (firebase-auth), which no registry serves.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** An account of the sign-in service: its [uid], the phone number and the profile's name. */
class FirebaseUser internal constructor(
    val uid: String,
    private val email: String?,
    displayName: String?,
    val phoneNumber: String?,
) {

    /** The profile's name; [updateProfile] changes it. */
    @Volatile
    var displayName: String? = displayName
        private set

    /**
     * A fresh ID token of this account (shape in [IdTokens]) with the profile as it is now;
     * [forceRefresh] changes nothing, as every call mints one.
     */
    fun getIdToken(@Suppress("UNUSED_PARAMETER") forceRefresh: Boolean): Task<GetTokenResult> =
        Tasks.forResult(
            GetTokenResult(
                IdTokens.encode(
                    mapOf(
                        "sub" to uid,
                        "name" to displayName,
                        "email" to email,
                        "phone_number" to phoneNumber,
                    ),
                ),
            ),
        )

    /** Applies the fields [request] sets. */
    fun updateProfile(request: UserProfileChangeRequest): Task<Void> {
        if (request.displayNameSet) displayName = request.displayName
        return Tasks.forResult(null)
    }
}

/** The result of [FirebaseUser.getIdToken]. */
class GetTokenResult internal constructor(val token: String?)

/** The profile fields to change; only those set on the [Builder] are applied. */
class UserProfileChangeRequest private constructor(
    internal val displayName: String?,
    internal val displayNameSet: Boolean,
) {
    class Builder {
        private var displayName: String? = null
        private var displayNameSet = false

        /** Sets the name; null removes it. */
        fun setDisplayName(displayName: String?): Builder = apply {
            this.displayName = displayName
            displayNameSet = true
        }

        fun build(): UserProfileChangeRequest = UserProfileChangeRequest(displayName, displayNameSet)
    }
}

/** The result of a sign-in: the signed-in [user]. */
interface AuthResult {
    val user: FirebaseUser?
}
