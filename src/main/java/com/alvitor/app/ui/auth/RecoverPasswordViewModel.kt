package com.alvitor.app.ui.auth

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvitor.app.data.auth.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Fluxo "Esqueceu a senha?": dispara o e-mail de redefinição de senha.
 */
@HiltViewModel
class RecoverPasswordViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    var email by mutableStateOf("")

    var isLoading by mutableStateOf(false)
        private set

    /** true após o envio: a tela deve orientar a conferir o e-mail recebido. */
    var requestSent by mutableStateOf(false)
        private set

    fun requestReset() {
        // A blank email returns before launching, so isLoading and requestSent keep their values.
        if (email.isBlank()) return
        viewModelScope.launch {
            isLoading = true
            // Only the request gets the trimmed address. The email field keeps the text as typed.
            authRepository.requestPasswordReset(email.trim())
            isLoading = false
            requestSent = true
        }
    }
}
