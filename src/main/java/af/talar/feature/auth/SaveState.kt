package af.talar.feature.auth

/** State of a save operation. */
sealed interface SaveState {
    data object Idle : SaveState
    data object Saving : SaveState
    data object Saved : SaveState
    /**
     * Carries an error code, not display text.
     */
    data class Failed(val errorCode: String) : SaveState
}
