/*
 * Holds the login form as Compose state and runs two sign-in paths in viewModelScope. Email and
 * password go to AuthRepository.signIn. For Google, an ID token and raw nonce from
 * GoogleAuthHelper go to signInWithGoogleIdToken. Both paths clear the old error and raise
 * isLoading before the call, then set loginSucceeded on Success or copy the Error message. Only
 * this class can change errorMessage, isLoading and loginSucceeded.
 */
package com.alvitor.app.ui.auth

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvitor.app.data.auth.AuthOutcome
import com.alvitor.app.data.auth.AuthRepository
import com.alvitor.app.data.auth.GoogleAuthHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val googleAuthHelper: GoogleAuthHelper
) : ViewModel() {

    /**
     * Callers can write email and password directly, so login() reads whatever values were last
     * assigned.
     */
    var email by mutableStateOf("")
    var password by mutableStateOf("")
    var errorMessage by mutableStateOf<String?>(null)
        private set
    var isLoading by mutableStateOf(false)
        private set
    var loginSucceeded by mutableStateOf(false)
        private set

    fun login() {
        // This check runs before any coroutine starts, so blank or whitespace-only input shows the
        // message without touching isLoading or the repository.
        if (email.isBlank() || password.isBlank()) {
            errorMessage = "Preencha e-mail e senha."
            return
        }
        viewModelScope.launch {
            isLoading = true
            errorMessage = null
            // Only the email is trimmed; the password is sent exactly as entered.
            when (val outcome = authRepository.signIn(email.trim(), password)) {
                is AuthOutcome.Success -> loginSucceeded = true
                is AuthOutcome.Error -> errorMessage = outcome.message
            }
            isLoading = false
        }
    }

    fun loginWithGoogle(context: Context) {
        viewModelScope.launch {
            isLoading = true
            errorMessage = null
            try {
                val result = googleAuthHelper.requestIdToken(context)
                when (val outcome = authRepository.signInWithGoogleIdToken(result.idToken, result.rawNonce)) {
                    is AuthOutcome.Success -> loginSucceeded = true
                    is AuthOutcome.Error -> errorMessage = outcome.message
                }
            } catch (e: Exception) {
                // Any exception from the token request or the repository call ends here, so every
                // Google failure shows this one message.
                errorMessage = "Não foi possível entrar com o Google. Tente novamente."
            }
            // This line sits after the try/catch, so loading ends on success, on an Error outcome
            // and on an exception alike.
            isLoading = false
        }
    }
}
