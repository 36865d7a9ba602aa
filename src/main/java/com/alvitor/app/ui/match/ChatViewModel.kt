/*
 * Holds the Compose state for one match's chat and updates it through the chat and settings
 * repositories. Construction starts load, which reads the open-message limit, fetches the action
 * plan (or asks for one to be generated and then fetches it again), and then reads the messages
 * and the number of open messages used. Typed messages, guided options and finishing each run in
 * viewModelScope, clear the error first and store any error string the repository returns. After
 * each send, the message list and the used count are reloaded from the repository rather than
 * changed locally.
 */
package com.alvitor.app.ui.match

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvitor.app.data.matches.ActionPlan
import com.alvitor.app.data.matches.ChatMessage
import com.alvitor.app.data.matches.ChatRepository
import com.alvitor.app.data.settings.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ChatViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val chatRepository: ChatRepository,
    private val settingsRepository: SettingsRepository,
) : ViewModel() {

    /**
     * This is a navigation argument; checkNotNull throws IllegalStateException during construction
     * if "matchId" is absent.
     */
    val matchId: String = checkNotNull(savedStateHandle["matchId"])

    var plan by mutableStateOf<ActionPlan?>(null)
        private set

    var messages by mutableStateOf<List<ChatMessage>>(emptyList())
        private set

    /**
     * load replaces this default of 4 with the "chat_open_message_limit" setting, which also falls
     * back to 4.
     */
    var openMessageLimit by mutableStateOf(4)
        private set

    var openMessagesUsed by mutableStateOf(0)
        private set

    var draft by mutableStateOf("")

    var isLoading by mutableStateOf(true)
        private set

    var isSending by mutableStateOf(false)
        private set

    var errorMessage by mutableStateOf<String?>(null)
        private set

    var finished by mutableStateOf(false)
        private set

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            isLoading = true
            errorMessage = null
            try {
                openMessageLimit = settingsRepository.getIntSetting("chat_open_message_limit", 4)
                plan = chatRepository.fetchPlan(matchId)
                if (plan == null) {
                    // A non-null result is an error message; otherwise the plan is fetched again
                    val error = chatRepository.generatePlan(matchId)
                    if (error != null) {
                        errorMessage = error
                    } else {
                        plan = chatRepository.fetchPlan(matchId)
                    }
                }
                // Messages are loaded even when plan generation returned an error, so an existing
                // conversation still shows.
                refreshMessages()
            } catch (e: Exception) {
                Log.e("ChatViewModel", "load falhou", e)
                errorMessage = "Não foi possível carregar o chat. Tente novamente."
            }
            // This is reached after both success and a caught exception, so the loading flag is
            // cleared in either case.
            isLoading = false
        }
    }

    private suspend fun refreshMessages() {
        messages = chatRepository.fetchMessages(matchId)
        openMessagesUsed = chatRepository.countOpenMessages(matchId)
    }

    fun sendOpenMessage() {
        val text = draft.trim()
        if (text.isEmpty()) return
        // With a limit of 4 and 4 used, nothing is sent. The used count comes from the repository
        // and only changes when refreshMessages runs.
        if (openMessagesUsed >= openMessageLimit) {
            errorMessage = "Você usou todas as mensagens abertas desta partida. Encerre o chat para gerar o Documento da Partida."
            return
        }
        send(text, isOpen = true)
        // The draft is cleared as soon as the send is launched, before the repository call
        // finishes.
        draft = ""
    }

    /**
     * Guided options skip the blank check and the open-message limit.
     */
    fun sendGuidedOption(option: String) = send(option, isOpen = false)

    private fun send(text: String, isOpen: Boolean) {
        viewModelScope.launch {
            isSending = true
            errorMessage = null
            try {
                val error = chatRepository.sendMessage(matchId, text, isOpen)
                if (error != null) {
                    errorMessage = error
                }
                // The list is refreshed even after an error string, so the screen and the used
                // count match what the repository holds.
                refreshMessages()
            } catch (e: Exception) {
                Log.e("ChatViewModel", "sendMessage falhou", e)
                errorMessage = "Não foi possível enviar a mensagem. Tente novamente."
            }
            isSending = false
        }
    }

    fun finishChat() {
        viewModelScope.launch {
            isSending = true
            errorMessage = null
            val error = chatRepository.finishChat(matchId)
            if (error != null) {
                errorMessage = error
            } else {
                // The screen can observe this flag to react when the repository reports the chat
                // as closed.
                finished = true
            }
            isSending = false
        }
    }
}
