package af.talar.feature.auth

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

/**
 * Sign-in with Google: the brand, the Google button, progress while [AuthUiState.Verifying], and on
 * [AuthUiState.Error] the code's message with the retry its [AuthRetry] allows.
 *
 * The account picker is Google Sign-In's own activity, asked for an ID token for the
 * google_web_client_id audience; its result's ID token goes to [AuthViewModel.signInWithGoogle],
 * and an [ApiException] (cancel, no network, misconfiguration) to [AuthViewModel.onSignInFailure].
 */
@Composable
fun LoginScreen(onAuthSuccess: () -> Unit, model: AuthViewModel = hiltViewModel()) {
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val webClientId = stringResource(R.string.google_web_client_id)

    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // The picker's outcome travels in the result data whatever the result code; a cancel comes
        // back as status 12501, which the classifier keeps silent.
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java)
            model.signInWithGoogle(account.idToken)
        } catch (e: ApiException) {
            model.onSignInFailure(AuthFailureSignal(simpleName = e.javaClass.simpleName, googleStatusCode = e.statusCode))
        }
    }
    val signIn: () -> Unit = {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(webClientId)
            .requestEmail()
            .build()
        launcher.launch(GoogleSignIn.getClient(context, options).signInIntent)
    }

    // Reset first, so a login screen composed again later starts Idle rather than signed in.
    LaunchedEffect(state) {
        if (state == AuthUiState.SignedIn) {
            model.reset()
            onAuthSuccess()
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(shape = CircleShape, color = MaterialTheme.colorScheme.primary, modifier = Modifier.size(88.dp)) {
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(R.string.auth_brand_monogram),
                    style = MaterialTheme.typography.displaySmall,
                    color = MaterialTheme.colorScheme.onPrimary,
                )
            }
        }
        Spacer(Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.auth_title),
            style = MaterialTheme.typography.headlineMedium,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.auth_subtitle),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(32.dp))
        when (val s = state) {
            // Both steps are in flight: nothing to press until they end.
            AuthUiState.Verifying, AuthUiState.SignedIn -> CircularProgressIndicator()
            AuthUiState.Idle -> GoogleButton(signIn)
            is AuthUiState.Error -> {
                Text(
                    text = stringResource(s.code.message),
                    color = MaterialTheme.colorScheme.error,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(16.dp))
                when (s.code.retry) {
                    AuthRetry.SIGN_IN -> TextButton(onClick = signIn) { Text(stringResource(R.string.auth_retry)) }
                    AuthRetry.BOOTSTRAP -> TextButton(onClick = model::retryBootstrap) { Text(stringResource(R.string.auth_retry)) }
                    // Not retryable from here: the user must fix the device, configuration or account.
                    AuthRetry.NONE -> Unit
                }
            }
        }
    }
}

/** The "continue with Google" button with Google's mark, which keeps its own colours. */
@Composable
private fun GoogleButton(onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)) {
        Icon(
            painter = painterResource(R.drawable.ic_google_g),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.Unspecified,
        )
        Spacer(Modifier.width(12.dp))
        Text(stringResource(R.string.auth_google_button))
    }
}
