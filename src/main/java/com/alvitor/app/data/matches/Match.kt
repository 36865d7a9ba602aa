/*
 * Holds one match record decoded with kotlinx.serialization, mapping snake_case keys to
 * properties; two flags are derived from the fields on each read.
 */
package com.alvitor.app.data.matches

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with null defaults may be absent from the JSON, but the others must be present for
 * decoding to succeed.
 */
@Serializable
data class Match(
    val id: String,
    @SerialName("atleta_id") val atletaId: String,
    @SerialName("assistente_id") val assistenteId: String? = null,
    @SerialName("assistente_anonimo_nome") val assistenteAnonimoNome: String? = null,
    @SerialName("assistente_anonimo_contato") val assistenteAnonimoContato: String? = null,
    @SerialName("invite_token") val inviteToken: String,
    val date: String,
    @SerialName("started_at") val startedAt: String? = null,
    @SerialName("ended_at") val endedAt: String? = null,
    val status: String,
    @SerialName("field_type") val fieldType: String
) {
    /**
     * True if either a registered assistente id or an anonymous name is set; a contact alone does
     * not count.
     */
    val hasAssistente: Boolean
        get() = assistenteId != null || assistenteAnonimoNome != null

    /**
     * The comparison is exact and case-sensitive, so "Concluida" gives false.
     */
    val isConcluded: Boolean
        get() = status == "concluida"
}
