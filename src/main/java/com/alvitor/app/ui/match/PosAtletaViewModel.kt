/*
 * Holds the post-match athlete form as Compose state and writes it through the repository for the
 * match id taken from the saved state. The UI edits the four input fields directly, calls save,
 * and watches isLoading, errorMessage and saved, which only this class sets. save checks the
 * required fields first, then runs the write in viewModelScope.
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
import com.alvitor.app.data.matches.PosAtletaContent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class PosAtletaViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val matchRepository: MatchRepository
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException during construction if "matchId" is absent.
     */
    val matchId: String = checkNotNull(savedStateHandle["matchId"])

    var acertos: String by mutableStateOf("")
    var erros: String by mutableStateOf("")
    /**
     * Stays null until a level is chosen, and while null it blocks save.
     */
    var cansaco: Int? by mutableStateOf(null)
    var doresRemanescentes: String by mutableStateOf("")

    var isLoading: Boolean by mutableStateOf(false)
        private set
    var errorMessage: String? by mutableStateOf(null)
        private set
    var saved: Boolean by mutableStateOf(false)
        private set

    fun save() {
        // doresRemanescentes may be blank, but the other three are required, and whitespace such
        // as "  " counts as missing.
        if (acertos.isBlank() || erros.isBlank() || cansaco == null) {
            errorMessage = "Preencha acertos, erros e o nível de cansaço."
            return
        }
        viewModelScope.launch {
            isLoading = true
            errorMessage = null
            try {
                matchRepository.savePosAtleta(
                    matchId,
                    PosAtletaContent(
                        acertos = acertos.trim(),
                        erros = erros.trim(),
                        cansaco = cansaco.toString(),
                        doresRemanescentes = doresRemanescentes.trim()
                    )
                )
                saved = true
            } catch (e: Exception) {
                Log.e("PosAtletaViewModel", "savePosAtleta falhou", e)
                errorMessage = "Não foi possível salvar. Tente novamente."
            }
            // Reached after success or after a caught failure, so the loading flag clears in both
            // cases.
            isLoading = false
        }
    }
}
