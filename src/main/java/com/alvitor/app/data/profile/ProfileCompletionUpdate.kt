package com.alvitor.app.data.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * UPDATE apos a escolha de papel + data de nascimento. [role], [birthDate] e [onboarded] sao
 * obrigatorios; [responsavelNome]/[responsavelContato]/[consentimentoResponsavelEm] sao
 * omitidos do JSON quando null (com encodeDefaults = false). [role] vai como string.
 */
@Serializable
internal data class ProfileCompletionUpdate(
    val role: String,
    @SerialName("birth_date") val birthDate: String,
    val onboarded: Boolean,
    @SerialName("responsavel_nome") val responsavelNome: String? = null,
    @SerialName("responsavel_contato") val responsavelContato: String? = null,
    @SerialName("consentimento_responsavel_em") val consentimentoResponsavelEm: String? = null,
)
