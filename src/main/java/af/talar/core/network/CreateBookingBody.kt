package af.talar.core.network

import kotlinx.serialization.Serializable

/**
 * Also stored as the outbox payload of an offline booking, so SyncWorker decodes it again; renaming
 * a field breaks rows already queued.
 */
@Serializable
data class CreateBookingBody(val quoteId: String, val note: String)
