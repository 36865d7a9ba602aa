package com.alvitor.app.data.profile

import com.alvitor.app.data.auth.ageBracket
import com.alvitor.app.data.auth.isAdult
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProfileRepository @Inject constructor(
    private val supabaseClient: SupabaseClient,
) {

    /**
     * Returns null when no profile row has this id.
     */
    suspend fun fetchProfile(userId: String): Profile? =
        supabaseClient.from("profiles")
            .select { filter { eq("id", userId) } }
            .decodeList<Profile>()
            .firstOrNull()

    /**
     * Grava no perfil o papel "atleta" e a data de nascimento; os dados do responsável
     * e a data/hora do consentimento só são gravados para menores de idade. Em seguida
     * atualiza a faixa etária nas ligas de engajamento do atleta.
     */
    suspend fun completeProfile(
        userId: String,
        birthDate: LocalDate,
        guardianName: String?,
        guardianContact: String?,
    ) {
        // Computed once so the guardian fields and the consent time all follow the same age
        // decision.
        val adult = isAdult(birthDate)
        val update = ProfileCompletionUpdate(
            role = "atleta",
            birthDate = birthDate.format(DateTimeFormatter.ISO_LOCAL_DATE),
            onboarded = true,
            responsavelNome = guardianName.takeIf { !adult },
            responsavelContato = guardianContact.takeIf { !adult },
            consentimentoResponsavelEm = if (adult) null
                               else OffsetDateTime.now().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
        )
        // If the league update that follows throws, this profile change stays written, because the
        // two updates run as separate requests.
        supabaseClient.from("profiles")
            .update(update) { filter { eq("id", userId) } }

        // Mantém a faixa etária da liga alinhada com a idade do atleta.
        supabaseClient.from("engagement_leagues")
            .update(AgeBracketUpdate(ageBracket(birthDate))) { filter { eq("atleta_id", userId) } }
    }

    /** Define (ou remove, com null) o ícone de perfil do usuário. */
    suspend fun updateAvatarIcon(userId: String, icon: String?) {
        // The check runs before any request, so an unknown icon throws IllegalArgumentException
        // and nothing is written; null is always accepted and clears the icon.
        require(icon == null || icon in AVATAR_ICONS) { "Ícone inválido." }
        supabaseClient.from("profiles")
            .update(AvatarUpdate(icon)) { filter { eq("id", userId) } }
    }

    /**
     * Returns null when the athlete has no attributes row.
     */
    suspend fun fetchAttributes(userId: String): AthleteAttributes? =
        supabaseClient.from("athlete_attributes")
            .select { filter { eq("atleta_id", userId) } }
            .decodeList<AthleteAttributes>()
            .firstOrNull()
}
