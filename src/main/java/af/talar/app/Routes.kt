/*
 * Defines navigation route patterns with brace placeholders, plus helpers that fill them in, so
 * each pattern and its helper must keep the same prefix.
 */
package af.talar.app

/**
 * Navigation route strings. Parameterised routes are built via helper functions.
 */
object Routes {
    const val HALLS = "halls"
    const val HALL_DETAIL = "halls/{hallId}"
    const val COMPARE = "compare/{hallIds}"
    const val BOOKING = "booking/{hallId}"
    const val MY_BOOKINGS = "my-bookings"
    const val NOTIFICATIONS = "notifications"
    const val PROFILE = "profile"
    const val LOGIN = "login"
    const val CONTRACT = "contract/{contractId}"
    const val CHATS = "chats"
    const val CHAT_THREAD = "chat/{hallId}"

    fun hallDetail(hallId: String) = "halls/$hallId"
    fun booking(hallId: String) = "booking/$hallId"
    fun contract(contractId: String) = "contract/$contractId"
    fun chatThread(hallId: String) = "chat/$hallId"
    /**
     * Joins ids with commas: listOf("a", "b") gives "compare/a,b", and an empty list gives
     * "compare/".
     */
    fun compare(hallIds: List<String>) = "compare/${hallIds.joinToString(",")}"
}
