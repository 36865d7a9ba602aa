package com.alvitor.app.ui.navigation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvitor.app.data.auth.AuthRepository
import com.alvitor.app.data.profile.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.jan.supabase.auth.status.SessionStatus
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Decide para onde a raiz do app deve ir assim que a sessão Supabase se resolve:
 *
 *  - Sem sessão        → [RouterDestination.GoToLogin]
 *  - Sessão + perfil não onboarded → [RouterDestination.GoToCompleteProfile]
 *  - Sessão + perfil.onboarded     → [RouterDestination.GoToDashboard]
 *
 * Espera `sessionStatus` sair de `Initializing` e, com sessão, busca o perfil
 * para ler o estado `onboarded`. Sem sessão, não busca o perfil.
 */
@HiltViewModel
class RouterViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val profileRepository: ProfileRepository,
) : ViewModel() {

    private val _destination = MutableStateFlow<RouterDestination>(RouterDestination.Loading)
    val destination: StateFlow<RouterDestination> = _destination.asStateFlow()

    init {
        viewModelScope.launch {
            // Only the first settled status is used. Later session changes, such as sign-out, are
            // not observed, so the destination is decided once per ViewModel.
            val status = authRepository.sessionStatus
                .first { it !is SessionStatus.Initializing }

            if (status !is SessionStatus.Authenticated) {
                _destination.value = RouterDestination.GoToLogin
                return@launch
            }

            resolveAuthenticated(status.session.user?.id)
        }
    }

    private suspend fun resolveAuthenticated(userId: String?) {
        // An authenticated session without a user id cannot load a profile, so it is routed to
        // login.
        if (userId == null) {
            _destination.value = RouterDestination.GoToLogin
            return
        }

        // A failed fetch is logged and treated like a missing profile. The user then goes to
        // profile completion instead of staying on Loading.
        val profile = try {
            profileRepository.fetchProfile(userId)
        } catch (exception: Exception) {
            Log.e(TAG, "fetchProfile falhou", exception)
            null
        }

        _destination.value = if (profile?.onboarded == true) {
            RouterDestination.GoToDashboard
        } else {
            RouterDestination.GoToCompleteProfile
        }
    }

    private companion object {
        const val TAG = "RouterViewModel"
    }
}
