/*
 * Holds the profile screen's Compose-observable state and drives loading, avatar changes and
 * attribute regeneration through coroutines in viewModelScope. Construction triggers a load that
 * fetches the profile and then the attributes for the signed-in user. Avatar selection updates the
 * profile in memory first and restores the earlier value if saving fails. Regeneration tries a
 * rewarded ad, asks the server to regenerate, then refetches attributes, and any failure surfaces
 * as text in errorMessage.
 */
package com.alvitor.app.ui.profile

import android.app.Activity
import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alvitor.app.data.ads.AdsRepository
import com.alvitor.app.data.auth.AuthRepository
import com.alvitor.app.data.auth.isAdult
import com.alvitor.app.data.profile.AthleteAttributes
import com.alvitor.app.data.profile.Profile
import com.alvitor.app.data.profile.ProfileRepository
import com.alvitor.app.data.remote.MobileApi
import com.alvitor.app.data.remote.runMobileApiCall

import dagger.hilt.android.lifecycle.HiltViewModel

import java.time.LocalDate

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val profileRepository: ProfileRepository,
    private val mobileApi: MobileApi,
    private val adsRepository: AdsRepository,
) : ViewModel() {

    var profile by mutableStateOf<Profile?>(null)
        private set
    var attributes by mutableStateOf<AthleteAttributes?>(null)
        private set
    /**
     * Starts true so the screen shows loading before the first fetch begins.
     */
    var isLoading by mutableStateOf(true)
        private set
    var isRegenerating by mutableStateOf(false)
        private set
    var errorMessage by mutableStateOf<String?>(null)
        private set

    init {
        load()
    }

    /**
     * With no signed-in user nothing runs and the state is left unchanged.
     */
    fun load() {
        val userId = authRepository.currentUserId ?: return
        viewModelScope.launch {
            isLoading = true
            errorMessage = null
            try {
                // Profile is fetched before attributes, so if the attributes fetch throws, the new
                // profile stays set while attributes keep their old value.
                profile = profileRepository.fetchProfile(userId)
                attributes = profileRepository.fetchAttributes(userId)
            } catch (e: Exception) {
                Log.e(TAG, "load falhou", e)
                errorMessage = "Não foi possível carregar seu perfil. Tente novamente."
            }
            // Runs after both success and failure, so loading always ends once the coroutine
            // finishes.
            isLoading = false
        }
    }

    fun selectAvatar(icon: String) {
        val userId = authRepository.currentUserId ?: return
        val previous = profile
        // If no profile is loaded yet, this stays null, but the save below still runs.
        profile = previous?.copy(avatarIcon = icon) // feedback imediato

        viewModelScope.launch {
            try {
                profileRepository.updateAvatarIcon(userId, icon)
            } catch (e: Exception) {
                Log.e(TAG, "updateAvatarIcon falhou", e)
                // Restores the snapshot taken before the optimistic update.
                profile = previous // reverte
                errorMessage = "Não foi possível salvar o avatar. Tente novamente."
            }
        }
    }

    /** Passa pelo anúncio rewarded e pede ao servidor para regerar os atributos. */
    fun regenerateAttributes(activity: Activity) {
        viewModelScope.launch {
            isRegenerating = true
            errorMessage = null

            // Falha de anúncio não pode travar a regeração.
            try {
                // A birth date that isn't ISO yyyy-MM-dd makes LocalDate.parse throw, which the
                // catch below absorbs, so regeneration continues with no ad. A missing birth date
                // counts as a minor.
                val isMinor = !isAdult(profile?.birthDate?.let { LocalDate.parse(it) })
                adsRepository.maybeShowRewardedAd(activity, isMinor)
            } catch (e: Exception) {
                Log.e(TAG, "regenerateAttributes: anúncio falhou, seguindo mesmo assim", e)
            }

            // A null result means success; otherwise the returned string is shown as the error.
            val error = runMobileApiCall { mobileApi.regenerateAttributes() }
            if (error != null) {
                errorMessage = error
            } else {
                // Recarrega os atributos após a regeração.
                authRepository.currentUserId?.let {
                    try {
                        attributes = profileRepository.fetchAttributes(it)
                    } catch (e: Exception) {
                        Log.e(TAG, "fetchAttributes falhou", e)
                        errorMessage = "Não foi possível carregar seus atributos. Tente novamente."
                    }
                }
            }
            // Cleared on every path, including an API error or a failed refetch.
            isRegenerating = false
        }
    }

    private companion object {
        const val TAG = "ProfileViewModel"
    }
}
