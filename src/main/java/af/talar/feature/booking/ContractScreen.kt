/*
 * Shows a booking contract from ContractViewModel as HTML, lets the user print it and, while it is
 * unsigned, runs a one-time-code signing flow. ContractScreen collects the model's state and inbox
 * OTP flows and picks a loading, error or content view. ContractContent draws the document and
 * sends button taps and code edits back to the model's sendOtp, setCode and sign. The WebView
 * built by the AndroidView factory is kept in local state so the print action can pass it to the
 * system print service. The user must request a code before the code field and sign button appear.
 */
package af.talar.feature.booking

import af.talar.core.designsystem.ErrorState
import af.talar.core.designsystem.LoadingBox
import af.talar.core.designsystem.StatusChip
import af.talar.core.designsystem.StatusTone
import af.talar.core.designsystem.TalarPrimaryButton
import af.talar.core.designsystem.TalarTopBar
import af.talar.core.designsystem.apiErrorText
import af.talar.core.model.ContractDocument
import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Print
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun ContractScreen(onBack: () -> Unit = {}, model: ContractViewModel = hiltViewModel()) {
    val state by model.state.collectAsStateWithLifecycle()
    val inboxOtp by model.inboxOtp.collectAsStateWithLifecycle()
    when {
        state.loading -> LoadingBox()
        // Loading has finished but there is no contract, so the error view shows instead. It falls
        // back to "NOT_FOUND" when the state has no errorCode, and retry calls model::load again.
        state.contract == null -> ErrorState(state.errorCode ?: "NOT_FOUND", model::load)
        else -> ContractContent(
            document = state.contract!!,
            state = state,
            inboxOtp = inboxOtp,
            onSendOtp = model::sendOtp,
            onCodeChange = model::setCode,
            onSign = model::sign,
            onBack = onBack,
        )
    }
}

@Composable
private fun ContractContent(
    document: ContractDocument,
    state: ContractUiState,
    inboxOtp: String?,
    onSendOtp: () -> Unit,
    onCodeChange: (String) -> Unit,
    onSign: () -> Unit,
    onBack: () -> Unit,
) {
    // Holds the WebView that the factory below creates. It stays null until that first run, and
    // while it is null the print button is disabled.
    var webView by remember { mutableStateOf<WebView?>(null) }
    val context = LocalContext.current
    // Both strings are resolved here, inside composition, because the print click lambda runs
    // later as a plain callback and cannot call stringResource.
    val contractTitle = stringResource(R.string.booking_contract_title)
    val pdfName = stringResource(R.string.booking_contract_pdf_name)

    Column(Modifier.fillMaxSize()) {
        TalarTopBar(
            title = contractTitle,
            onBack = onBack,
            actions = {
                // Prints through the system print framework; the user can pick "Save as PDF" there.
                IconButton(
                    onClick = { webView?.let { printContract(context, it, pdfName, contractTitle) } },
                    enabled = webView != null,
                ) {
                    Icon(Icons.Outlined.Print, contentDescription = stringResource(R.string.booking_contract_print))
                }
                StatusChip(
                    text = if (document.isSigned) stringResource(R.string.booking_contract_signed)
                           else stringResource(R.string.booking_contract_awaiting_signature),
                    tone = if (document.isSigned) StatusTone.Positive else StatusTone.Pending,
                    modifier = Modifier.padding(end = 8.dp),
                )
            },
        )

        // weight(1f) lets the document fill the height between the top bar and the signing panel.
        // The update lambda reloads the HTML when recomposition passes a changed document.
        AndroidView(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            factory = { ctx ->
                WebView(ctx).apply {
                    settings.javaScriptEnabled = false // static document; scripts stay off
                    // The HTML is loaded as an inline string rather than fetched from a URL.
                    loadDataWithBaseURL(null, document.html, "text/html", "utf-8", null)
                    // Writing to the remembered state triggers recomposition, which enables the
                    // print button once the view exists.
                    webView = this
                }
            },
            update = { it.loadDataWithBaseURL(null, document.html, "text/html", "utf-8", null) },
        )

        // The whole signing panel is shown only while the contract is unsigned. Once isSigned
        // becomes true, only the document and the signed chip remain.
        if (!document.isSigned) {
            Surface(tonalElevation = 3.dp) {
                Column(Modifier.fillMaxWidth().padding(16.dp)) {
                    // First phase: only the request button shows. After sendOtp sets otpRequested,
                    // the code field and sign button replace it.
                    if (!state.otpRequested) {
                        TalarPrimaryButton(stringResource(R.string.booking_contract_request_otp), onSendOtp)
                    } else {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The NumberPassword keyboard offers digits and masks what is typed.
                            OutlinedTextField(
                                value = state.code,
                                onValueChange = onCodeChange,
                                modifier = Modifier.weight(1f),
                                label = { Text(stringResource(R.string.booking_contract_otp_label)) },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                                singleLine = true,
                            )
                            Spacer(Modifier.width(8.dp))
                            // Offers the OTP captured from the inbox as a one-tap fill while the field is empty.
                            if (inboxOtp != null && state.code.isEmpty()) {
                                // The fill goes through the same onCodeChange as typing, so the
                                // model sees no difference. The button hides itself once the code
                                // is non-empty.
                                OutlinedButton(onClick = { onCodeChange(inboxOtp) }) { Text(stringResource(R.string.booking_contract_otp_fill, inboxOtp)) }
                            }
                        }
                        Spacer(Modifier.height(8.dp))
                        // Signing needs exactly six characters and no sign already in progress.
                        // For example, "12345" leaves the button disabled and "123456" enables it.
                        // While signing is true, the button stays disabled and shows the
                        // in-progress label.
                        TalarPrimaryButton(
                            text = if (state.signing) stringResource(R.string.booking_contract_signing) else stringResource(R.string.booking_contract_sign),
                            onClick = onSign,
                            enabled = state.code.length == 6 && !state.signing,
                        )
                    }
                    // Any error code shows below whichever phase is active, turned into readable
                    // text by apiErrorText.
                    state.errorCode?.let {
                        Spacer(Modifier.height(8.dp))
                        Text(apiErrorText(it), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}

/**
 * Builds a print adapter from what the WebView currently shows, named with documentName, and
 * starts a job named jobName. The call site passes the PDF name as documentName and the contract
 * title as jobName.
 */
private fun printContract(context: Context, webView: WebView, documentName: String, jobName: String) {
    val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
    val adapter = webView.createPrintDocumentAdapter(documentName)
    // The empty builder sets no attributes, so paper and output choices are left to the system
    // print dialog.
    printManager.print(jobName, adapter, PrintAttributes.Builder().build())
}
