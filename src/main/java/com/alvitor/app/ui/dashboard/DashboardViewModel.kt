/*
 * Holds the signed-in user's dashboard state as Compose snapshot state that the UI reads directly,
 * with private setters so only load and logout change it. Construction triggers load, which
 * fetches the profile and then the matches on viewModelScope. Logout signs out and raises
 * loggedOut for the screen to react to. A failure in either path is logged and reported through
 * errorMessage instead of propagating.
 */
package com.alvitor.app.ui.dashboard

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvitor.app.data.auth.AuthRepository
import com.alvitor.app.data.matches.Match
import com.alvitor.app.data.matches.MatchRepository
import com.alvitor.app.data.profile.Profile
import com.alvitor.app.data.profile.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val profileRepository: ProfileRepository,
    private val matchRepository: MatchRepository,
) : ViewModel() {

    var profile by mutableStateOf<Profile?>(null)
        private set
    var matches by mutableStateOf<List<Match>>(emptyList())
        private set
    var isLoading by mutableStateOf(true)
        private set
    var loggedOut by mutableStateOf(false)
        private set
    /** Mensagem de erro ao carregar os dados ou ao sair; null = tudo ok (ou ainda n/d). */
    var errorMessage by mutableStateOf<String?>(null)
        private set

    init { load() }

    fun load() {
        // With no signed-in user this returns without launching, so no state is changed.
        val userId = authRepository.currentUserId ?: return
        viewModelScope.launch {
            isLoading = true
            errorMessage = null
            try {
                profile = profileRepository.fetchProfile(userId)
                // Matches are fetched only after the profile succeeds, so if the profile fetch
                // throws, matches keeps its previous value.
                matches = matchRepository.fetchMatches(userId)
            } catch (e: Exception) {
                Log.e("DashboardViewModel", "load falhou", e)
                errorMessage = "Não foi possível carregar seus dados. Tente novamente."
            }
            // Reached after success and after a caught failure alike, so loading always clears
            // once the coroutine finishes.
            isLoading = false
        }
    }

    fun logout() {
        viewModelScope.launch {
            try {
                authRepository.signOut()
                // Set only after signOut returns without throwing.
                loggedOut = true
            } catch (e: Exception) {
                Log.e("DashboardViewModel", "signOut falhou", e)
                errorMessage = "Não foi possível sair. Tente novamente."
            }
        }
    }
}
