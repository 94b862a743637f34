// Stand-in for com.google.firebase.firestore.FirebaseFirestore (firebase-firestore), which no
// registry serves: Cloud Firestore is a server, so this is a small working in-memory database.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.security.SecureRandom
import java.util.Date
import java.util.TreeMap

/**
 * One in-memory database per process ([getInstance]), shared by every thread (the app's and the
 * backend stand-in's server threads) under one lock.
 *
 * Documents live in collections by path ("users/u1/notifications"); a write stores the data as
 * Firestore does (whole numbers as Long, fractions as Double, Date as [Timestamp], nested lists
 * and maps) with [FieldValue.serverTimestamp] resolved to the write's time, which rises with
 * every write. Field names are top-level names (no dotted paths; the app uses none).
 *
 * Snapshot listeners are called synchronously, in write order under the lock: with the current
 * results when added, on the adding thread, and after each write that changes their query's
 * results, on the writing thread. The app only hands snapshots to callbackFlow's trySend, which
 * any thread may call, so nothing needs the main looper.
 */
class FirebaseFirestore private constructor() {

    /** Documents by collection path, then by id; id order is a query's default order. */
    private val collections = HashMap<String, TreeMap<String, Map<String, Any?>>>()
    private val listeners = ArrayList<SnapshotListener>()
    private val random = SecureRandom()
    private var lastWriteMicros = 0L

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(this, checkPath(collectionPath, document = false))

    /** A new document id: 20 random letters and digits, as Firestore makes them. */
    internal fun newId(): String =
        String(CharArray(20) { AUTO_ID_CHARS[random.nextInt(AUTO_ID_CHARS.length)] })

    /**
     * Writes the document [id] of [collectionPath]: [change] turns its data (null when absent) into
     * the new data (null deletes it), given the write's time. What [change] throws fails the write.
     */
    internal fun write(
        collectionPath: String,
        id: String,
        change: (current: Map<String, Any?>?, now: Timestamp) -> Map<String, Any?>?,
    ): Unit = synchronized(this) {
        val documents = collections.getOrPut(collectionPath) { TreeMap() }
        val next = change(documents[id], writeTime())
        if (next == null) documents.remove(id) else documents[id] = next
        listeners.filter { it.query.collectionPath == collectionPath }.forEach { it.deliver() }
    }

    internal fun listen(query: Query, listener: EventListener<QuerySnapshot>): ListenerRegistration =
        synchronized(this) {
            check(!query.spec.limitToLast || query.spec.orderBy.isNotEmpty()) {
                "limitToLast() queries require specifying at least one orderBy() clause"
            }
            val registered = SnapshotListener(query, listener)
            listeners += registered
            registered.deliver()
            ListenerRegistration {
                synchronized(this) {
                    registered.active = false
                    listeners -= registered
                }
            }
        }

    /** The documents [query] matches, in its order: those lacking an orderBy field are left out. */
    private fun results(query: Query): List<DocumentSnapshot> {
        val spec = query.spec
        val matching = collections[query.collectionPath].orEmpty().entries.filter { (_, data) ->
            spec.filters.all { it(data) } && spec.orderBy.all { (field, _) -> field in data }
        }
        var order = Comparator<Map.Entry<String, Map<String, Any?>>> { _, _ -> 0 }
        for ((field, direction) in spec.orderBy) {
            val byField = Comparator<Map.Entry<String, Map<String, Any?>>> { a, b ->
                compareFirestoreValues(a.value[field], b.value[field])
            }
            order = order.then(if (direction == Query.Direction.DESCENDING) byField.reversed() else byField)
        }
        // Ties go by id, in the direction of the last orderBy.
        val byId = compareBy<Map.Entry<String, Map<String, Any?>>> { it.key }
        val descending = spec.orderBy.lastOrNull()?.second == Query.Direction.DESCENDING
        val sorted = matching.sortedWith(order.then(if (descending) byId.reversed() else byId))
        val limited = when (val limit = spec.limit?.toInt()) {
            null -> sorted
            else -> if (spec.limitToLast) sorted.takeLast(limit) else sorted.take(limit)
        }
        return limited.map { DocumentSnapshot(it.key, it.value) }
    }

    /** The time of a write, a microsecond past the last one at least. */
    private fun writeTime(): Timestamp {
        lastWriteMicros = maxOf(System.currentTimeMillis() * 1000, lastWriteMicros + 1)
        return Timestamp(
            Math.floorDiv(lastWriteMicros, 1_000_000L),
            Math.floorMod(lastWriteMicros, 1_000_000L).toInt() * 1000,
        )
    }

    private inner class SnapshotListener(val query: Query, val listener: EventListener<QuerySnapshot>) {
        var active = true
        private var last: List<Pair<String, Map<String, Any?>>>? = null

        /** Calls the listener when the results differ from those it last got. */
        fun deliver() {
            val documents = results(query)
            val current = documents.map { it.id to it.data }
            if (!active || current == last) return
            last = current
            listener.onEvent(QuerySnapshot(documents), null)
        }
    }

    companion object {
        private const val AUTO_ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

/** [path] when it has an even (document) or odd (collection) number of non-empty segments. */
internal fun checkPath(path: String, document: Boolean): String {
    val segments = path.split('/')
    val kind = if (document) "document" else "collection"
    require(segments.none { it.isEmpty() } && segments.size % 2 == (if (document) 0 else 1)) {
        "Invalid $kind reference. ${kind.replaceFirstChar { it.uppercase() }} references must have an " +
            "${if (document) "even" else "odd"} number of segments, but $path has ${segments.size}"
    }
    return path
}

/** [data] as Firestore stores a document; [now] replaces [FieldValue.serverTimestamp]. */
internal fun documentData(data: Any, now: Timestamp?): Map<String, Any?> {
    require(data is Map<*, *>) {
        "Invalid data. Data must be a Map<String, Object>, got ${data.javaClass.name}"
    }
    return data.entries.associateTo(LinkedHashMap()) { (key, value) ->
        require(key is String) { "Invalid data. Field names must be strings, got $key" }
        key to storedValue(value, now)
    }
}

/** One value as Firestore stores it; null [now] means a server timestamp isn't allowed here. */
internal fun storedValue(value: Any?, now: Timestamp?): Any? = when (value) {
    null, is String, is Boolean, is Long, is Double, is Timestamp -> value
    is Int, is Short, is Byte -> (value as Number).toLong()
    is Float -> value.toDouble()
    is Date -> Timestamp.ofMillis(value.time)
    is List<*> -> value.map { storedValue(it, now) }
    is Map<*, *> -> documentData(value, now)
    is FieldValue -> requireNotNull(now) { "Invalid data. FieldValue.serverTimestamp() is not allowed here" }
    else -> throw IllegalArgumentException("Invalid data. Unsupported type: ${value.javaClass.name}")
}

/** [update] laid over [current], nested maps merged field by field (SetOptions.merge()). */
internal fun merged(current: Map<String, Any?>, update: Map<String, Any?>): Map<String, Any?> {
    val out = LinkedHashMap(current)
    for ((key, value) in update) {
        val old = out[key]
        @Suppress("UNCHECKED_CAST")
        out[key] = if (old is Map<*, *> && value is Map<*, *>) {
            merged(old as Map<String, Any?>, value as Map<String, Any?>)
        } else {
            value
        }
    }
    return out
}

/** Equality as Firestore queries see it: numbers by value, whatever their type. */
internal fun valuesEqual(a: Any?, b: Any?): Boolean =
    if (a is Number && b is Number) compareFirestoreValues(a, b) == 0 else a == b

/** Firestore's value order: null, booleans, numbers, timestamps, strings, then lists and maps. */
private fun compareFirestoreValues(a: Any?, b: Any?): Int {
    fun rank(v: Any?) = when (v) {
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is Timestamp -> 3
        is String -> 4
        is List<*> -> 5
        else -> 6
    }
    val byRank = rank(a).compareTo(rank(b))
    if (byRank != 0) return byRank
    return when (a) {
        is Boolean -> a.compareTo(b as Boolean)
        is Long -> if (b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
        is Number -> a.toDouble().compareTo((b as Number).toDouble())
        is Timestamp -> a.compareTo(b as Timestamp)
        is String -> a.compareTo(b as String)
        else -> 0
    }
}
