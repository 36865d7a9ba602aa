/*
 * Serializable payload holding one string, sent or read as JSON under the key age_bracket.
 */
package com.alvitor.app.data.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AgeBracketUpdate(
    @SerialName("age_bracket") val ageBracket: String
)
