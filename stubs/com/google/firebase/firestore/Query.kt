// Stand-in for com.google.firebase.firestore.Query, CollectionReference and DocumentReference
// (firebase-firestore), which no registry serves; they read and write the in-memory
// FirebaseFirestore.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp

/** A query over one collection's documents: filters, order and limit. */
open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    internal val spec: QuerySpec,
) {

    enum class Direction { ASCENDING, DESCENDING }

    /** Documents whose [field] equals [value]. */
    fun whereEqualTo(field: String, value: Any?): Query {
        val expected = storedValue(value, now = null)
        return where { data -> field in data && valuesEqual(data[field], expected) }
    }

    /** Documents whose [field] is a list holding [value]. */
    fun whereArrayContains(field: String, value: Any): Query {
        val expected = storedValue(value, now = null)
        return where { data -> (data[field] as? List<*>)?.any { valuesEqual(it, expected) } == true }
    }

    /** Orders by [field]; documents without it are left out, as in Firestore. */
    fun orderBy(field: String, direction: Direction): Query =
        derive(spec.copy(orderBy = spec.orderBy + (field to direction)))

    /** The first [limit] documents. */
    fun limit(limit: Long): Query {
        require(limit > 0) { "Invalid Query. Query limit ($limit) is invalid. Limit must be positive." }
        return derive(spec.copy(limit = limit, limitToLast = false))
    }

    /** The last [limit] documents, still in the query's order; needs an orderBy. */
    fun limitToLast(limit: Long): Query {
        require(limit > 0) { "Invalid Query. Query limitToLast ($limit) is invalid. Limit must be positive." }
        return derive(spec.copy(limit = limit, limitToLast = true))
    }

    /** Calls [listener] with the results now and after each write that changes them. */
    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.listen(this, listener)

    private fun where(filter: (Map<String, Any?>) -> Boolean) =
        derive(spec.copy(filters = spec.filters + filter))

    private fun derive(spec: QuerySpec) = Query(firestore, collectionPath, spec)
}

/** What a [Query] asks for. */
internal data class QuerySpec(
    val filters: List<(Map<String, Any?>) -> Boolean> = emptyList(),
    val orderBy: List<Pair<String, Query.Direction>> = emptyList(),
    val limit: Long? = null,
    val limitToLast: Boolean = false,
)

/** A collection: a query over all its documents, and where documents are made. */
class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path, QuerySpec()) {

    fun document(documentPath: String): DocumentReference {
        val path = checkPath("$collectionPath/$documentPath", document = true)
        return DocumentReference(firestore, path.substringBeforeLast('/'), path.substringAfterLast('/'))
    }

    /** Adds [data] (a map) as a new document with a generated id. */
    fun add(data: Any): Task<DocumentReference> {
        val reference = document(firestore.newId())
        firestore.write(collectionPath, reference.id) { _, now -> documentData(data, now) }
        return Tasks.forResult(reference)
    }
}

/** One document's place; it may or may not exist. */
class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collectionPath: String,
    internal val id: String,
) {

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(
            firestore,
            checkPath("${this.collectionPath}/$id/$collectionPath", document = false),
        )

    /** Replaces the document with [data] (a map). */
    fun set(data: Any): Task<Void> = write { _, now -> documentData(data, now) }

    /** Like [set]; with [SetOptions.merge] the fields of [data] are merged into the document. */
    fun set(data: Any, options: SetOptions): Task<Void> = write { current, now ->
        val update = documentData(data, now)
        if (options.isMerge && current != null) merged(current, update) else update
    }

    /** Sets one field of an existing document; fails with NOT_FOUND when there is none. */
    fun update(field: String, value: Any?): Task<Void> = write { current, now ->
        if (current == null) {
            throw FirebaseFirestoreException(
                "No document to update: $collectionPath/$id",
                FirebaseFirestoreException.Code.NOT_FOUND,
            )
        }
        current + (field to storedValue(value, now))
    }

    fun delete(): Task<Void> = write { _, _ -> null }

    /** Invalid data throws here, as in Firestore; a failed write is a failed task. */
    private fun write(change: (Map<String, Any?>?, Timestamp) -> Map<String, Any?>?): Task<Void> =
        try {
            firestore.write(collectionPath, id, change)
            Tasks.forResult(null)
        } catch (e: FirebaseFirestoreException) {
            Tasks.forException(e)
        }
}
