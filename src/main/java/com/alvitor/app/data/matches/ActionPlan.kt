package com.alvitor.app.data.matches

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Linha de `action_plans`: o texto do Mentor e o checklist de treinos. */
@Serializable
data class ActionPlan(
    val id: String,
    @SerialName("plan_text") val planText: String,
    @SerialName("tasks_checklist") val tasksChecklist: List<ChecklistTask> = emptyList(),
)
