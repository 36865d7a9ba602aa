/*
 * Collects a pre-match questionnaire for the match whose id arrives in the navigation arguments
 * and saves it through MatchRepository. The screen writes the four answer fields directly as
 * Compose state, then calls save, which validates them and runs the repository call in
 * viewModelScope. Its outcome is exposed only through isLoading, errorMessage and saved, which
 * only this class can change.
 */
package com.alvitor.app.ui.match

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvitor.app.data.matches.MatchRepository
import com.alvitor.app.data.matches.PreJogoContent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class PreJogoViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val matchRepository: MatchRepository
) : ViewModel() {

    /**
     * checkNotNull throws at construction if the "matchId" argument is missing, so every route to
     * this screen must supply it.
     */
    val matchId: String = checkNotNull(savedStateHandle["matchId"])

    var sono          by mutableStateOf<Int?>(null)
    var ansiedade     by mutableStateOf<Int?>(null)
    var dores         by mutableStateOf("")
    var metasTaticas  by mutableStateOf("")
    var isLoading     by mutableStateOf(false)
        private set
    var errorMessage  by mutableStateOf<String?>(null)
        private set
    var saved         by mutableStateOf(false)
        private set

    fun save() {
        // Validation happens before launching, so a missing answer sets the error without ever
        // toggling isLoading.
        if (sono == null || ansiedade == null) {
            errorMessage = "Responda sono e ansiedade antes de salvar."
            return
        }
        viewModelScope.launch {
            isLoading = true
            errorMessage = null
            try {
                // The numeric answers are sent as strings (3 becomes "3"), and the free-text
                // fields are trimmed first.
                matchRepository.savePreJogo(
                    matchId = matchId,
                    content = PreJogoContent(
                        sono         = sono.toString(),
                        ansiedade    = ansiedade.toString(),
                        dores        = dores.trim(),
                        metasTaticas = metasTaticas.trim()
                    )
                )
                saved = true
            } catch (e: Exception) {
                Log.e("PreJogoViewModel", "savePreJogo falhou", e)
                errorMessage = "Não foi possível salvar. Tente novamente."
            }
            // Reached after both success and a caught failure, so the spinner is cleared either
            // way.
            isLoading = false
        }
    }
}
