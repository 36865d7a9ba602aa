/*
 * Holds the fields of a new chat message; match_id and is_open_message replace the property names
 * when serialized.
 */
package com.alvitor.app.data.matches

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewChatMessage(
    @SerialName("match_id") val matchId: String,
    val sender: String,
    val content: String,
    @SerialName("is_open_message") val isOpenMessage: Boolean
)
