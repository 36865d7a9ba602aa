package com.alvitor.app.data.matches

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Fila ligera de match_event. */
@Serializable
data class MatchEventRow(
    @SerialName("event_type") val eventType: String,
    val motive: String? = null
)
