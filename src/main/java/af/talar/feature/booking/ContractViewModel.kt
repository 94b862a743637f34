package af.talar.feature.booking

import af.talar.core.common.TalarResult
import af.talar.domain.usecase.GetContractUseCase
import af.talar.domain.usecase.ObserveContractOtpUseCase
import af.talar.domain.usecase.RequestContractOtpUseCase
import af.talar.domain.usecase.SignContractUseCase
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel of the contract document: loads the contract, requests an OTP code, signs, and
 * exposes the code that `ObserveContractOtpUseCase` observes.
 */
@HiltViewModel
class ContractViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getContract: GetContractUseCase,
    private val requestOtp: RequestContractOtpUseCase,
    private val signContract: SignContractUseCase,
    observeOtp: ObserveContractOtpUseCase,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException when the "contractId" argument is absent, so the
     * ViewModel cannot be created without it.
     */
    private val contractId: String = checkNotNull(savedStateHandle["contractId"])

    private val _state = MutableStateFlow(ContractUiState())
    val state: StateFlow<ContractUiState> = _state.asStateFlow()

    /** The signing code as the inbox observes it; null until it arrives. */
    val inboxOtp: StateFlow<String?> = observeOtp()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), initialValue = null)

    /**
     * This runs after contractId and _state are initialised, because property initialisers and
     * init blocks run in declaration order.
     */
    init {
        load()
    }

    fun load() {
        // This replaces the whole state, not a copy. It drops the entered code, otpRequested and
        // errorCode, and after a successful sign() it also clears signing.
        _state.value = ContractUiState(loading = true)
        viewModelScope.launch {
            when (val result = getContract(contractId)) {
                is TalarResult.Success -> _state.value =
                    ContractUiState(loading = false, contract = result.data)
                is TalarResult.Error -> {
                    Log.w(TAG, "Contract load failed: ${result.message}")
                    _state.value = ContractUiState(loading = false, errorCode = result.code)
                }
            }
        }
    }

    fun sendOtp() {
        viewModelScope.launch {
            when (val result = requestOtp(contractId)) {
                is TalarResult.Success ->
                    _state.value = _state.value.copy(otpRequested = true, errorCode = null)
                is TalarResult.Error -> {
                    Log.w(TAG, "Signing code request failed: ${result.message}")
                    // otpRequested keeps its earlier value, so a failed resend does not hide an earlier
                    // successful send.
                    _state.value = _state.value.copy(errorCode = result.code)
                }
            }
        }
    }

    fun setCode(code: String) {
        // Input longer than 6 characters or containing a non-digit is ignored and the previous
        // code stays. An empty string is accepted and clears the code.
        if (code.length <= 6 && code.all { it.isDigit() }) {
            _state.value = _state.value.copy(code = code)
        }
    }

    fun sign() {
        val code = _state.value.code
        // With fewer than 6 digits nothing is sent and the state is left unchanged.
        if (code.length != 6) return
        // signing is set before the coroutine starts, so the UI shows progress at once.
        _state.value = _state.value.copy(signing = true, errorCode = null)
        viewModelScope.launch {
            when (val result = signContract(contractId, code)) {
                is TalarResult.Success -> load()   // reloads the signed document
                is TalarResult.Error -> {
                    Log.w(TAG, "Contract signing failed: ${result.message}")
                    _state.value =
                        _state.value.copy(signing = false, errorCode = result.code)
                }
            }
        }
    }

    private companion object {
        const val TAG = "TalarContract"
    }
}
