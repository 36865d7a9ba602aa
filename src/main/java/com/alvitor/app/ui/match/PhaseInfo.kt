/*
 * Describes one match phase: key, display label, responsible role, athlete-fillable flag.
 */
package com.alvitor.app.ui.match

data class PhaseInfo(
    val phase: String,
    val label: String,
    val who: String,
    val fillableByAtleta: Boolean,
)
