/*
 * Fixed, ordered phase list: key, label, responsible role, and whether the athlete fills it.
 */
package com.alvitor.app.ui.match

val MATCH_PHASES = listOf(
    PhaseInfo("pre", "Pré-Jogo", "Atleta", true),
    PhaseInfo("durante", "Durante o Jogo", "Assistente", false),
    PhaseInfo("pos_atleta", "Pós-Jogo do Atleta", "Atleta", true),
    PhaseInfo("pos_assistente", "Pós-Jogo do Assistente", "Assistente", false),
)
