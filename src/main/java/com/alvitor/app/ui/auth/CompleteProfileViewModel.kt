/*
 * Holds the complete-profile form as Compose state and saves it. submit validates in order: a date
 * is present, minors have guardian data and consent, and there is a current user id. It then, in
 * viewModelScope, writes the profile and, for a minor, tries to notify the guardian. Only a failed
 * profile save shows an error. completed is set once the save returns, and the screen watches it
 * to move on.
 */
package com.alvitor.app.ui.auth

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvitor.app.data.auth.AuthRepository
import com.alvitor.app.data.auth.isAdult
import com.alvitor.app.data.profile.ProfileRepository
import com.alvitor.app.data.remote.MobileApi
import com.alvitor.app.data.remote.NotifyGuardianRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Completa o perfil de quem entrou sem data de nascimento (ex.: Google): data de nascimento e,
 * para menores, os dados e a autorização do responsável.
 */
@HiltViewModel
class CompleteProfileViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val profileRepository: ProfileRepository,
    private val mobileApi: MobileApi,
) : ViewModel() {

    var birthDate by mutableStateOf<LocalDate?>(null)
    var guardianName by mutableStateOf("")
    var guardianContact by mutableStateOf("")
    var guardianConsentChecked by mutableStateOf(false)

    var errorMessage by mutableStateOf<String?>(null)
        private set
    var isLoading by mutableStateOf(false)
        private set
    var completed by mutableStateOf(false)
        private set

    /**
     * Computed on each read from birthDate; null counts as a minor because isAdult(null) is false.
     */
    val isMinor: Boolean get() = !isAdult(birthDate)

    fun submit() {
        val dob = birthDate
        when {
            dob == null -> {
                errorMessage = "Informe a data de nascimento do atleta."
                return
            }
            // Reached only when dob is non-null; an adult skips the guardian checks entirely, even
            // if those fields were filled.
            isMinor && (guardianName.isBlank() || guardianContact.isBlank() || !guardianConsentChecked) -> {
                errorMessage = "Como o atleta é menor de idade, informe os dados do responsável e confirme a autorização."
                return
            }
        }
        val userId = authRepository.currentUserId ?: run {
            errorMessage = "Sessão expirada. Entre novamente."
            return
        }
        // Captured before launching, so the notify decision uses the date that was validated here
        // even if birthDate changes during the save.
        val minor = isMinor
        viewModelScope.launch {
            isLoading = true
            errorMessage = null
            try {
                // The guardian fields are trimmed and sent for adults too, where they may be empty
                // strings.
                profileRepository.completeProfile(userId, dob, guardianName.trim(), guardianContact.trim())
                // Runs only after the save succeeds and catches its own errors, so a failed notice
                // never reaches the catch below or stops completed from being set.
                if (minor) notifyGuardianBestEffort(userId, guardianName.trim())
                completed = true
            } catch (e: Exception) {
                Log.e("CompleteProfileViewModel", "completeProfile falhou", e)
                errorMessage = "Não foi possível salvar seu perfil. Tente novamente."
            }
            // Placed after the try/catch so loading clears after both success and failure.
            isLoading = false
        }
    }

    private suspend fun notifyGuardianBestEffort(userId: String, guardianName: String) {
        try {
            // A missing profile or name gives an empty athleteName, and the notice is still sent.
            val athleteName = profileRepository.fetchProfile(userId)?.fullName.orEmpty()
            mobileApi.notifyGuardian(NotifyGuardianRequest(guardianName, athleteName))
        } catch (e: Exception) {
            // Falha ao avisar o responsável não bloqueia o perfil do atleta.
        }
    }
}
