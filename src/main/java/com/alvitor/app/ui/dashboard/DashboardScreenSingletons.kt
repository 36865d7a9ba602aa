/*
 * Holds fixed pieces of dashboard text as composable lambdas defined once at top level. Each
 * lambda's receiver type matches the slot it fills: a plain lambda for the title, RowScope for
 * button content and LazyItemScope for a lazy-list item.
 */
package com.alvitor.app.ui.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.alvitor.app.ui.theme.night

private val dashboardTitleLambda: @Composable () -> Unit = {
    Text("ALVITOR", style = MaterialTheme.typography.titleLarge)
}

private val profileButtonLambda: @Composable RowScope.() -> Unit = { Text("Perfil") }

private val logoutButtonLambda: @Composable RowScope.() -> Unit = { Text("Sair") }

private val newMatchButtonLambda: @Composable RowScope.() -> Unit = {
    Text("+ Nova partida", style = MaterialTheme.typography.labelLarge)
}

/**
 * Dims the night color to 60% opacity so the empty-list notice reads as secondary text.
 */
private val emptyMatchesLambda: @Composable LazyItemScope.() -> Unit = {
    Text(
        "Nenhuma partida registrada ainda.",
        color = night.copy(alpha = 0.6f),
        style = MaterialTheme.typography.bodyMedium,
    )
}
