package af.talar.domain.repository

/**
 * Only uid is required; phone and displayName may be null.
 */
data class AuthUser(val uid: String, val phone: String?, val displayName: String?)
