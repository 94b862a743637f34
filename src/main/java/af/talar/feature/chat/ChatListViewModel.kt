/*
 * Exposes the chat threads from the injected observe use case as a state flow that a list screen
 * can collect.
 */
package af.talar.feature.chat

import af.talar.core.model.ChatThread
import af.talar.domain.usecase.ObserveMyChatsUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class ChatListViewModel
    @Inject
    constructor(
        observeMyChats: ObserveMyChatsUseCase,
    ) : ViewModel() {
        // Starts empty; upstream collection begins with the first subscriber and stops 5 seconds
        // after the last one leaves, so brief gaps keep it running.
        val chats: StateFlow<List<ChatThread>> =
            observeMyChats().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    }
