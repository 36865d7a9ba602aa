/*
 * Serializable checklist item: task text plus whether it is done.
 */
package com.alvitor.app.data.matches

import kotlinx.serialization.Serializable

@Serializable
data class ChecklistTask(
    val text: String,
    val done: Boolean,
)
