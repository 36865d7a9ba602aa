package com.alvitor.app.data.matches

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Fila de match_context. */
@Serializable
data class MatchContextRow(
    val phase: String,
    @SerialName("content_text") val contentText: Map<String, String>? = null
)
