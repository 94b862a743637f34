package af.talar.domain.repository

/**
 * Only uid is required; phoneNumber and displayName may be null.
 */
data class AuthUser(val uid: String, val phoneNumber: String?, val displayName: String?)
