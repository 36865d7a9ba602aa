/*
 * Holds the fields of a new match; atleta_id and field_type replace the property names when
 * serialized.
 */
package com.alvitor.app.data.matches

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewMatch(
    @SerialName("atleta_id") val atletaId: String,
    val date: String,
    @SerialName("field_type") val fieldType: String
)
