/*
 * Holds the signup form as Compose-observable state and creates an account through AuthRepository
 * inside viewModelScope. signUp checks its rules in a fixed order, stops at the first failure and
 * reports it in errorMessage. A successful outcome sets either signUpSucceeded or
 * pendingEmailConfirmation, depending on whether a session came back. When isAdult says the birth
 * date belongs to a minor, the guardian fields are required and sent with the signup. After
 * success, a guardian notice also goes out through MobileApi, and any failure there is ignored.
 */
package com.alvitor.app.ui.auth

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvitor.app.data.auth.AuthOutcome
import com.alvitor.app.data.auth.AuthRepository
import com.alvitor.app.data.auth.isAdult
import com.alvitor.app.data.remote.MobileApi
import com.alvitor.app.data.remote.NotifyGuardianRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class SignupViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val mobileApi: MobileApi,
) : ViewModel() {

    var fullName by mutableStateOf("")
    var email by mutableStateOf("")
    var password by mutableStateOf("")
    var birthDate by mutableStateOf<LocalDate?>(null)
    var guardianName by mutableStateOf("")
    var guardianContact by mutableStateOf("")
    var guardianConsentChecked by mutableStateOf(false)

    var errorMessage by mutableStateOf<String?>(null)
        private set
    var isLoading by mutableStateOf(false)
        private set
    var signUpSucceeded by mutableStateOf(false)
        private set
    /** Conta criada sem sessão: o usuário precisa confirmar o e-mail. */
    var pendingEmailConfirmation by mutableStateOf(false)
        private set

    /**
     * Recomputed on each read from the current birthDate, so it changes as soon as the date field
     * changes.
     */
    val isMinor: Boolean get() = !isAdult(birthDate)

    /**
     * Cria a conta. Se o atleta for menor, avisa o responsável (best-effort).
     */
    fun signUp() {
        // The local copy lets the null check smart-cast dob, so the later signup call gets a
        // non-null date.
        val dob = birthDate
        when {
            fullName.isBlank() -> {
                errorMessage = "Informe seu nome completo."
                return
            }
            dob == null -> {
                errorMessage = "Informe a data de nascimento do atleta."
                return
            }
            // For example, a five-character password is rejected here even when the email is
            // filled in.
            email.isBlank() || password.length < 6 -> {
                errorMessage = "Informe um e-mail e uma senha com pelo menos 6 caracteres."
                return
            }
            isMinor && (guardianName.isBlank() || guardianContact.isBlank() || !guardianConsentChecked) -> {
                errorMessage = "Como o atleta é menor de idade, informe os dados do responsável e confirme a autorização."
                return
            }
        }
        // Captured once, so the guardian fields sent and the later notification use the same
        // answer that validation used.
        val minor = isMinor
        viewModelScope.launch {
            isLoading = true
            errorMessage = null
            when (val out = authRepository.signUp(
                fullName.trim(),
                email.trim(),
                password,
                dob,
                if (minor) guardianName.trim() else null,
                if (minor) guardianContact.trim() else null,
            )) {
                is AuthOutcome.Error -> {
                    errorMessage = out.message
                    isLoading = false
                }
                is AuthOutcome.Success -> {
                    // Avisa o responsável (best-effort, não bloqueia).
                    if (minor) {
                        notifyGuardianBestEffort(guardianName.trim(), fullName.trim())
                    }
                    // When there is no session, the account exists but the email must be confirmed
                    // before login.
                    if (out.hasSession) signUpSucceeded = true else pendingEmailConfirmation = true
                    isLoading = false
                }
            }
        }
    }

    /**
     * Any Exception from the call is caught and dropped, so the caller still sets its outcome
     * flags and clears isLoading.
     */
    private suspend fun notifyGuardianBestEffort(guardianName: String, athleteName: String) {
        try {
            mobileApi.notifyGuardian(NotifyGuardianRequest(guardianName, athleteName))
        } catch (e: Exception) {
            // Falha ao avisar o responsável não bloqueia o cadastro do atleta.
        }
    }
}
