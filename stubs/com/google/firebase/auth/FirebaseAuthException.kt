// Stand-in for com.google.firebase.auth.FirebaseAuthException and
// FirebaseAuthInvalidCredentialsException (firebase-auth), which no registry serves.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

/** A failed sign-in call; [errorCode] names the failure, e.g. "ERROR_INVALID_CREDENTIAL". */
open class FirebaseAuthException(val errorCode: String, detailMessage: String) :
    FirebaseException(detailMessage)

/** A credential that is malformed or names no account. */
class FirebaseAuthInvalidCredentialsException(errorCode: String, detailMessage: String) :
    FirebaseAuthException(errorCode, detailMessage)
