/*
 * Holds the state of the screen for one match, whose id comes from the navigation arguments, and
 * loads the match and its completed phases as soon as it is created. The chat stays locked until
 * every required phase is done. Opening the chat goes through an optional rewarded ad and then
 * raises a one-shot flag that the screen clears with consumeChatReadyToOpen.
 */
package com.alvitor.app.ui.match

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvitor.app.data.ads.AdsRepository
import com.alvitor.app.data.auth.isAdult
import com.alvitor.app.data.matches.Match
import com.alvitor.app.data.matches.MatchRepository
import com.alvitor.app.data.profile.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class MatchDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val matchRepository: MatchRepository,
    private val profileRepository: ProfileRepository,
    private val adsRepository: AdsRepository,
) : ViewModel() {

    /**
     * Throws IllegalStateException while the ViewModel is built if the navigation arguments carry
     * no matchId.
     */
    val matchId: String = checkNotNull(savedStateHandle["matchId"])

    var match by mutableStateOf<Match?>(null)
        private set
    var donePhases by mutableStateOf<Set<String>>(emptySet())
        private set
    var isLoading by mutableStateOf(true)
        private set
    var errorMessage by mutableStateOf<String?>(null)
        private set

    var isOpeningChat by mutableStateOf(false)
        private set

    // Sinaliza que o bate-papo já pode abrir.
    var chatReadyToOpen by mutableStateOf(false)
        private set

    // Link de convite gerado a partir do token da partida.
    val inviteUrl: String get() = "https://partidas.example/convite/${match?.inviteToken.orEmpty()}"

    val chatUnlocked: Boolean get() {
        val current = match ?: return false
        // With an assistant all four phase keys must be done, and without one only the athlete's
        // two. Example: with no assistant, donePhases {pre, pos_atleta} unlocks the chat, while
        // the same set with an assistant keeps it locked.
        val required = if (current.hasAssistente)
            setOf("pre", "durante", "pos_atleta", "pos_assistente")
        else
            setOf("pre", "pos_atleta")
        return required.all { it in donePhases }
    }

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            isLoading = true
            errorMessage = null
            try {
                // If the second fetch fails, match keeps the value from the first call while
                // errorMessage is set too.
                match = matchRepository.fetchMatch(matchId)
                donePhases = matchRepository.fetchDonePhases(matchId)
            } catch (e: Exception) {
                Log.e("MatchDetailViewModel", "load falhou", e)
                errorMessage = "Não foi possível carregar a partida. Tente novamente."
            }
            // Runs after both success and failure, so the spinner clears either way.
            isLoading = false
        }
    }

    // O pedido do anúncio vai marcado como infantil quando o atleta é menor de idade. Em
    // qualquer falha, o app segue em frente — anúncio nunca bloqueia o acesso ao bate-papo.
    fun requestOpenChat(activity: android.app.Activity) {
        // Does nothing until a match has loaded, because the athlete's id is needed for the
        // profile lookup.
        val atletaId = match?.atletaId ?: return
        viewModelScope.launch {
            isOpeningChat = true
            try {
                val profile = profileRepository.fetchProfile(atletaId)
                // A missing profile or birth date leaves this null, and a text that is not ISO
                // yyyy-MM-dd makes parse throw, which the catch below absorbs.
                val birthDate = profile?.birthDate?.let { java.time.LocalDate.parse(it) }
                adsRepository.maybeShowRewardedAd(activity, !isAdult(birthDate))
            } catch (e: Exception) {
                Log.e("MatchDetailViewModel", "requestOpenChat: anúncio falhou, seguindo mesmo assim", e)
            }
            chatReadyToOpen = true
            isOpeningChat = false
        }
    }

    fun consumeChatReadyToOpen() {
        chatReadyToOpen = false
    }
}
