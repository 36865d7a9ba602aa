package com.alvitor.app.data.matches

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Conteúdo do formulário "antes do jogo".
@Serializable
data class PreJogoContent(
    val sono: String,
    val dores: String,
    val ansiedade: String,
    @SerialName("metas_taticas") val metasTaticas: String,
)
