/*
 * Describes one chat message in a match, decoded by kotlinx.serialization from snake_case keys.
 */
package com.alvitor.app.data.matches

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing guided_options or is_open_message key decodes to an empty list or false, and every
 * other key must be present.
 */
@Serializable
data class ChatMessage(
    val id: String,
    @SerialName("match_id") val matchId: String,
    val sender: String,
    val content: String,
    @SerialName("guided_options") val guidedOptions: List<String> = emptyList(),
    @SerialName("is_open_message") val isOpenMessage: Boolean = false,
    @SerialName("created_at") val createdAt: String
)
