package af.talar.feature.auth

/**
 * A thin projection of a sign-in failure — just the facts that select an
 * error: the exception's simple name and the relevant status / error codes.
 */
data class AuthFailureSignal(
  val simpleName: String? = null,
  val firebaseErrorCode: String? = null,
  val googleStatusCode: Int? = null,
  val serverErrorCode: String? = null,
)
