// Stand-in for com.google.firebase.FirebaseException (firebase-common), which no registry serves.
package com.google.firebase

/** The base of the Firebase stand-ins' exceptions, as in the real SDK. */
open class FirebaseException(detailMessage: String) : Exception(detailMessage)
