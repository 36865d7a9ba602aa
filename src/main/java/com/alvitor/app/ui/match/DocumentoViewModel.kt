/*
 * Holds the screen state for a single match document, taking the match id from the navigation
 * arguments and loading the match, its action plan, context rows and event rows from the
 * repository as soon as the view model is created. Everything is exposed as Compose state with
 * private setters, so only load and toggleTask change it. toggleTask updates the checklist on
 * screen first and then persists it, putting back the earlier plan if saving fails.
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
import com.alvitor.app.data.matches.Match
import com.alvitor.app.data.matches.MatchContextRow
import com.alvitor.app.data.matches.MatchEventRow
import com.alvitor.app.data.matches.MatchRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DocumentoViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val matchRepository: MatchRepository,
) : ViewModel() {

    /**
     * checkNotNull throws while the view model is being built if the "matchId" argument is absent.
     */
    val matchId: String = checkNotNull(savedStateHandle["matchId"])

    var match by mutableStateOf<Match?>(null)
        private set
    var plan by mutableStateOf<ActionPlan?>(null)
        private set
    var contexts by mutableStateOf<List<MatchContextRow>>(emptyList())
        private set
    var events by mutableStateOf<List<MatchEventRow>>(emptyList())
        private set
    var isLoading by mutableStateOf(true)
        private set
    var errorMessage by mutableStateOf<String?>(null)
        private set

    init { load() }

    fun load() {
        viewModelScope.launch {
            isLoading = true
            errorMessage = null
            try {
                // The four fetches run one after another, so if one throws, the values already
                // fetched stay new and the rest keep their previous values.
                match = matchRepository.fetchMatch(matchId)
                plan = matchRepository.fetchPlan(matchId)
                contexts = matchRepository.fetchContexts(matchId)
                events = matchRepository.fetchEvents(matchId)
            } catch (e: Exception) {
                Log.e("DocumentoViewModel", "load falhou", e)
                errorMessage = "Não foi possível carregar o documento. Tente novamente."
            }
            // Runs after both success and a caught failure, so the loading flag is always cleared.
            isLoading = false
        }
    }

    /** Marca/desmarca uma tarefa e persiste a alteração. */
    fun toggleTask(index: Int) {
        // Nothing happens until a plan has loaded, and index must be a valid position in the
        // checklist.
        val current = plan ?: return
        val updated = current.tasksChecklist.toMutableList()
        updated[index] = updated[index].copy(done = !updated[index].done)
        // Atualização otimista: a UI reflete na hora, persiste em seguida.
        plan = current.copy(tasksChecklist = updated)
        viewModelScope.launch {
            try {
                // The repository gets the plan as it was before the toggle, together with the
                // index.
                matchRepository.toggleChecklistTask(current, index)
            } catch (e: Exception) {
                Log.e("DocumentoViewModel", "toggleTask falhou", e)
                // Puts back the plan captured before this toggle.
                plan = current // reverte em caso de falha
                errorMessage = "Não foi possível atualizar o checklist. Tente novamente."
            }
        }
    }

    /**
     * find returns the first row with this phase, so the result is null when there is no such row.
     */
    val preContext: Map<String, String>?
        get() = contexts.find { it.phase == "pre" }?.contentText

    val posAtletaContext: Map<String, String>?
        get() = contexts.find { it.phase == "pos_atleta" }?.contentText

    val posAssistenteContext: Map<String, String>?
        get() = contexts.find { it.phase == "pos_assistente" }?.contentText
}
