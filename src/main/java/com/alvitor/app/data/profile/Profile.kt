package com.alvitor.app.data.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Catalogo fechado de avatares (emojis). */
val AVATAR_ICONS = listOf("⚽", "🥅", "🏃", "🥇", "🔥", "⭐", "🧤", "🛡️")

/** Linha de `profiles`; [birthDate] é a data ISO (yyyy-MM-dd). */
@Serializable
data class Profile(
    val id: String,
    @SerialName("full_name") val fullName: String? = null,
    val role: String? = null,
    @SerialName("birth_date") val birthDate: String? = null,
    val onboarded: Boolean = false,
    @SerialName("avatar_icon") val avatarIcon: String? = null,
)

/** UPDATE do ícone; null limpa o avatar. */
@Serializable
data class AvatarUpdate(@SerialName("avatar_icon") val avatarIcon: String?)
