// Stand-in for com.google.firebase.firestore.FieldValue, SetOptions and FirebaseFirestoreException
// (firebase-firestore), which no registry serves.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

/** A value resolved when written: [serverTimestamp] becomes the write's time. */
class FieldValue private constructor() {
    companion object {
        private val SERVER_TIMESTAMP = FieldValue()

        @JvmStatic
        fun serverTimestamp(): FieldValue = SERVER_TIMESTAMP
    }
}

/** How DocumentReference.set writes: [merge] merges into the document instead of replacing it. */
class SetOptions private constructor(internal val isMerge: Boolean) {
    companion object {
        @JvmStatic
        fun merge(): SetOptions = SetOptions(isMerge = true)
    }
}

/** A failed Firestore call, with its [code]. */
class FirebaseFirestoreException(detailMessage: String, val code: Code) : FirebaseException(detailMessage) {
    enum class Code { NOT_FOUND }
}
