/*
 * Serializable payload pairing a text string with an isOpen boolean flag.
 */
package com.alvitor.app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SendChatMessageRequest(
    val text: String,
    val isOpen: Boolean
)
