/*
 * Backs a chat screen for one hall, whose id comes from the saved-state argument hallId. Messages
 * stream from the hall's chat id, while the hall detail is loaded once in init and supplies the
 * name map and the org id. send needs that org id, so it fails with an error code until the detail
 * has loaded. Load failures and send failures both end up in the single errorCode flow.
 */
package af.talar.feature.chat

import af.talar.core.common.TalarResult
import af.talar.core.model.ChatMessage
import af.talar.domain.usecase.ChatIdForHallUseCase
import af.talar.domain.usecase.GetHallDetailUseCase
import af.talar.domain.usecase.ObserveChatMessagesUseCase
import af.talar.domain.usecase.SendChatMessageUseCase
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
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ChatThreadViewModel
    @Inject
    constructor(
        savedStateHandle: SavedStateHandle,
        getHallDetail: GetHallDetailUseCase,
        chatIdForHall: ChatIdForHallUseCase,
        observeMessages: ObserveChatMessagesUseCase,
        private val sendChatMessage: SendChatMessageUseCase,
    ) : ViewModel() {
        // Throws at construction if the navigation arguments lack hallId.
        private val hallId: String = checkNotNull(savedStateHandle["hallId"])

        // Both start empty and fill once the hall detail has loaded.
        private val _hallName = MutableStateFlow<Map<String, String>>(emptyMap())
        val hallName: StateFlow<Map<String, String>> = _hallName.asStateFlow()
        // Kept private; only send reads it, as its check that the hall has loaded.
        private val _orgId = MutableStateFlow<String?>(null)

        // Holds the last failure from loading or sending; each new failure overwrites it and
        // nothing here clears it.
        private val _errorCode = MutableStateFlow<String?>(null)
        val errorCode: StateFlow<String?> = _errorCode.asStateFlow()

        // Falls back to an empty list when the hall has no chat id.
        val messages: StateFlow<List<ChatMessage>> =
            (chatIdForHall(hallId)?.let { observeMessages(it) } ?: flowOf(emptyList()))
                .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

        init {
            viewModelScope.launch {
                // Runs once per ViewModel; a Success fills the name and org id, while an Error
                // leaves both at their start values.
                when (val detail = getHallDetail(hallId)) {
                    is TalarResult.Success -> {
                        _hallName.value = detail.data.name
                        _orgId.value = detail.data.orgId
                    }
                    is TalarResult.Error -> {
                        Log.w(TAG, "hall detail failed: ${detail.code} ${detail.message}")
                        // Without the orgId sending can't work either.
                        _errorCode.value = detail.code
                    }
                }
            }
        }

        fun send(text: String) {
            val orgId =
                _orgId.value ?: run {
                    _errorCode.value = "HALL_NOT_LOADED"
                    return
                }
            viewModelScope.launch {
                // Sends the current name map along with the message; a success changes no state
                // here.
                val result = sendChatMessage(hallId, orgId, _hallName.value, text)
                if (result is TalarResult.Error) {
                    Log.w(TAG, "send failed: ${result.code} ${result.message}")
                    _errorCode.value = result.code
                }
            }
        }

        private companion object {
            const val TAG = "TalarChat"
        }
    }
