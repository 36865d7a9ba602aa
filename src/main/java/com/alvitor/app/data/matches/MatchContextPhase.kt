package com.alvitor.app.data.matches

import kotlinx.serialization.Serializable

/** Solo phase. */
@Serializable
data class MatchContextPhase(val phase: String)
