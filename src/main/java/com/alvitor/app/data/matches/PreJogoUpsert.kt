/*
 * Serializes a match id and phase together with the pre-game form, nested as an object under
 * content_text.
 */
package com.alvitor.app.data.matches

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PreJogoUpsert(
    @SerialName("match_id") val matchId: String,
    val phase: String,
    @SerialName("content_text") val contentText: PreJogoContent,
)
