/*
 * Wraps the full task list, serialized under the tasks_checklist key.
 */
package com.alvitor.app.data.matches

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChecklistUpdate(
    @SerialName("tasks_checklist")
    val tasksChecklist: List<ChecklistTask>,
)
