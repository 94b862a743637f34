/*
 * Shows the signed-in user's profile and lets them rename themselves or sign out, all through
 * ProfileViewModel. The model's user flow decides between a loading box and the content. Its
 * save-state flow drives the save button's label, whether the button is enabled, and the error
 * line. ProfileContent keeps the edited name as its own saveable state and hands it to the model
 * only on save; each keystroke also calls consumeSaved so an earlier confirmation clears.
 */
package af.talar.feature.auth

import af.talar.core.common.toPersianDigits
import af.talar.core.designsystem.LoadingBox
import af.talar.core.designsystem.TalarCard
import af.talar.core.designsystem.TalarPrimaryButton
import af.talar.core.designsystem.TalarTopBar
import af.talar.core.designsystem.apiErrorText
import af.talar.domain.repository.AuthUser
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * The signed-in user's profile: name and phone, the full-name field with save, and sign out.
 *
 * Save is offered only for 2 to 100 trimmed characters, the bounds UpdateDisplayNameUseCase
 * requires. Back goes home ([onNavigateHome]); [onSignedOut] follows the sign-out button.
 */
@Composable
fun ProfileScreen(
    onSignedOut: () -> Unit,
    onNavigateHome: () -> Unit,
    model: ProfileViewModel = hiltViewModel(),
) {
    // Both flows are collected only while the lifecycle is at least STARTED, and collection
    // resumes with the flows' current values.
    val user by model.user.collectAsStateWithLifecycle()
    val saveState by model.saveState.collectAsStateWithLifecycle()

    Column(Modifier.fillMaxSize()) {
        TalarTopBar(title = stringResource(R.string.profile_title), onBack = onNavigateHome)
        // Null until the session's first value arrives.
        val current = user
        if (current == null) {
            LoadingBox()
        } else {
            // The model's methods go in as references; for sign-out, model.signOut() runs before
            // onSignedOut(), so the model is told before the screen navigates away.
            ProfileContent(
                user = current,
                saveState = saveState,
                onSave = model::saveName,
                onEdit = model::consumeSaved,
                onSignOut = {
                    model.signOut()
                    onSignedOut()
                },
            )
        }
    }
}

/**
 * The card shows user.displayName as the flow last gave it, which can differ from the draft in the
 * field below until the flow emits again.
 */
@Composable
private fun ProfileContent(
    user: AuthUser,
    saveState: SaveState,
    onSave: (String) -> Unit,
    onEdit: () -> Unit,
    onSignOut: () -> Unit,
) {
    // Keyed by uid, so another account's name never lingers in the field.
    var name by rememberSaveable(user.uid) { mutableStateOf(user.displayName.orEmpty()) }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        TalarCard(modifier = Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp)) {
                Text(
                    text = stringResource(R.string.profile_details_section),
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.primary,
                )
                Spacer(Modifier.height(8.dp))
                // Either line is left out when its value is null, so an account with neither shows
                // only the section title.
                user.displayName?.let { Text(it, style = MaterialTheme.typography.bodyLarge) }
                // The phone number's digits are converted by toPersianDigits before display.
                user.phoneNumber?.let { Text(it.toPersianDigits(), style = MaterialTheme.typography.bodyMedium) }
            }
        }
        Spacer(Modifier.height(16.dp))
        OutlinedTextField(
            value = name,
            onValueChange = {
                name = it
                // A new edit clears the "saved" confirmation.
                onEdit()
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.profile_full_name_label)) },
            singleLine = true,
        )
        // Only a failed save shows an error line; its text comes from apiErrorText for the model's
        // error code.
        if (saveState is SaveState.Failed) {
            Text(
                text = apiErrorText(saveState.errorCode),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
        Spacer(Modifier.height(12.dp))
        // The button is off while saving, or when the trimmed name is outside 2 to 100 characters:
        // "  A  " trims to 1 character and stays disabled. The name goes to onSave as typed,
        // spaces included.
        TalarPrimaryButton(
            text = stringResource(
                when (saveState) {
                    SaveState.Saving -> R.string.profile_saving
                    SaveState.Saved -> R.string.profile_saved
                    else -> R.string.profile_save_name
                },
            ),
            onClick = { onSave(name) },
            enabled = saveState != SaveState.Saving && name.trim().length in 2..100,
        )
        Spacer(Modifier.height(24.dp))
        OutlinedButton(onClick = onSignOut, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.profile_sign_out))
        }
    }
}
