package af.talar.core.data

/** Job kinds used in the outbox. */
object OutboxKinds {
    /**
     * Matched as a plain string, so changing it stops matching jobs stored with the old value.
     */
    const val CREATE_BOOKING = "create_booking"
}
