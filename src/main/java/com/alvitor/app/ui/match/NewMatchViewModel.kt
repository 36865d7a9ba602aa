/*
 * Collects a date and a field type from the form and creates a match for the signed-in user. The
 * new id is exposed through createdMatchId, which the screen watches in order to move on.
 */
package com.alvitor.app.ui.match

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvitor.app.data.auth.AuthRepository
import com.alvitor.app.data.matches.FieldType
import com.alvitor.app.data.matches.MatchRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class NewMatchViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val matchRepository: MatchRepository,
) : ViewModel() {

    var date by mutableStateOf<LocalDate?>(null)
    var fieldType by mutableStateOf(FieldType.CAMPO)

    var isLoading by mutableStateOf(false)
        private set
    var errorMessage by mutableStateOf<String?>(null)
        private set

    // Preenchido com o id da partida após criá-la.
    var createdMatchId by mutableStateOf<String?>(null)
        private set

    fun createMatch() {
        // Without a signed-in user the error is set at once and no request is launched.
        val atletaId = authRepository.currentUserId ?: run {
            errorMessage = "Sessão expirada. Entre novamente."
            return
        }
        viewModelScope.launch {
            isLoading = true
            errorMessage = null
            try {
                // A picked date gets the current local time of day and the device's current
                // offset, and with no date the timestamp is simply now.
                val atOffset = date?.atTime(OffsetDateTime.now().toLocalTime())?.atOffset(OffsetDateTime.now().offset)
                    ?: OffsetDateTime.now()
                // ISO_OFFSET_DATE_TIME writes the local date-time followed by its offset, for
                // example ending in T14:30:00-03:00.
                val scheduledAt = atOffset.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                val match = matchRepository.createMatch(atletaId, scheduledAt, fieldType)
                // Set only on success, so a failure leaves the previous value and shows
                // errorMessage instead.
                createdMatchId = match.id
            } catch (e: Exception) {
                Log.e("NewMatchViewModel", "createMatch falhou", e)
                errorMessage = "Não foi possível criar a partida. Tente novamente."
            }
            isLoading = false
        }
    }
}
