/*
 * Serializable record of five integer scores, a summary text and a match count, keyed in JSON by
 * atleta_id and other snake_case names.
 */
package com.alvitor.app.data.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields without SerialName keep their Kotlin names as JSON keys.
 */
@Serializable
data class AthleteAttributes(
    @SerialName("atleta_id")        val atletaId: String,
    val velocidade:                 Int,
    val passe:                      Int,
    val chute:                      Int,
    val defesa:                     Int,
    val psicologico:                Int,
    @SerialName("summary_text")     val summaryText: String,
    @SerialName("matches_considered") val matchesConsidered: Int
)
