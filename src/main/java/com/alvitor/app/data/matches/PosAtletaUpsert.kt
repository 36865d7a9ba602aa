package com.alvitor.app.data.matches

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Corpo do upsert do relato pos-atleta; o conteudo vai em content_text.
@Serializable
data class PosAtletaUpsert(
    @SerialName("match_id") val matchId: String,
    val phase: String,
    @SerialName("content_text") val contentText: PosAtletaContent,
)
