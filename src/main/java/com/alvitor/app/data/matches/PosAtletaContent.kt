package com.alvitor.app.data.matches

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// content_text do relato pos-atleta: as 4 chaves, sempre presentes.
// `doresRemanescentes` mapeia para dores_remanescentes.
@Serializable
data class PosAtletaContent(
    val acertos: String,
    val erros: String,
    val cansaco: String,
    @SerialName("dores_remanescentes") val doresRemanescentes: String,
)
