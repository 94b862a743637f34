package af.talar.feature.auth

/** Screen-level state of the sign-in flow. */
sealed interface AuthUiState {
    data object Idle : AuthUiState
    /**
     * Set while either the credential sign-in or the bootstrap is in flight.
     */
    data object Verifying : AuthUiState
    data class Error(val code: AuthErrorCode) : AuthUiState
    /** Reached once bootstrap succeeds. */
    data object SignedIn : AuthUiState
}
