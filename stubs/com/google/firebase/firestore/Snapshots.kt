// Stand-in for com.google.firebase.firestore.QuerySnapshot, DocumentSnapshot, EventListener and
// ListenerRegistration (firebase-firestore), which no registry serves.
package com.google.firebase.firestore

import com.google.firebase.Timestamp

/** A query's results at one moment. */
class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

/** One document's [id] and data at one moment. */
class DocumentSnapshot internal constructor(val id: String, internal val data: Map<String, Any?>) {

    /** The field's value (Long, Double, String, Boolean, Timestamp, List, Map), or null. */
    fun get(field: String): Any? = data[field]

    /** The field as a String, or null; throws when it holds another type. */
    fun getString(field: String): String? = typed(field)

    /** The field as a Timestamp, or null; throws when it holds another type. */
    fun getTimestamp(field: String): Timestamp? = typed(field)

    private inline fun <reified T> typed(field: String): T? = when (val value = data[field]) {
        null -> null
        is T -> value
        else -> throw RuntimeException("Field '$field' is not a ${T::class.java.name}")
    }
}

/** Told of a query's results; [error] is set (and [value] null) when listening fails. */
fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

/** A snapshot listener's registration; [remove] stops its calls. */
fun interface ListenerRegistration {
    fun remove()
}
