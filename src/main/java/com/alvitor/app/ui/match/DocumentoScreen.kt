/*
 * Renders the detail document for one match from the state held by DocumentoViewModel. The screen
 * shows a spinner while loading, an error banner when no match is available, and otherwise a
 * single scrolling page. That page holds the action plan, a tappable training checklist, event
 * counts grouped by type and motive, a fixed heat-map notice, and three consolidated reports. Data
 * flows only from view-model properties into the UI. The only call back into the view model is
 * toggleTask with a checklist index. ReportSection and formatFullDate are local helpers for the
 * report blocks and the page heading.
 */
package com.alvitor.app.ui.match

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alvitor.app.data.matches.TAP_EVENT_LABELS
import com.alvitor.app.data.matches.motiveLabel
import com.alvitor.app.ui.components.AuthErrorBanner
import com.alvitor.app.ui.theme.chalkLine
import com.alvitor.app.ui.theme.gold
import com.alvitor.app.ui.theme.night
import com.alvitor.app.ui.theme.pitch
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Reads isLoading, match, errorMessage, plan, events and the three context maps from the view
 * model, checking them in a fixed order: loading first, then a missing match, then the full
 * content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DocumentoScreen(
    @Suppress("UNUSED_PARAMETER") navController: NavHostController,
    viewModel: DocumentoViewModel = hiltViewModel()
) {
    Scaffold(topBar = {
        TopAppBar(title = { Text("Partida", style = MaterialTheme.typography.headlineMedium) })
    }) { padding ->
        if (viewModel.isLoading) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = pitch)
            }
            // This return leaves only the Scaffold content lambda, so the top bar stays visible
            // above the spinner.
            return@Scaffold
        }

        val match = viewModel.match
        // A null match after loading replaces the whole page with a banner, using the view model's
        // errorMessage when set and a fixed not-found text otherwise.
        if (match == null) {
            Box(Modifier.fillMaxSize().padding(padding).padding(24.dp)) {
                AuthErrorBanner(viewModel.errorMessage ?: "Partida não encontrada.")
            }
            return@Scaffold
        }

        // Every section sits in one item block, so the LazyColumn only provides scrolling and
        // composes the whole document as a single item.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(24.dp),
        ) {
            item {
                Text(
                    "Partida de ${formatFullDate(match.date)}",
                    style = MaterialTheme.typography.headlineMedium,
                    modifier = Modifier.padding(bottom = 20.dp),
                )

                // With a match loaded, a non-null errorMessage appears as a banner above the plan
                // instead of replacing the page.
                viewModel.errorMessage?.let {
                    AuthErrorBanner(it, modifier = Modifier.padding(bottom = 16.dp))
                }

                // Plano de Ação
                val plan = viewModel.plan
                // When plan is null, this box shows fallback text and the checklist below is
                // skipped entirely.
                Column(
                    Modifier.fillMaxWidth().background(night, RoundedCornerShape(4.dp)).padding(16.dp)
                ) {
                    Text("\uD83C\uDFAF PLANO DE AÇÃO DO MENTOR", color = gold, style = MaterialTheme.typography.labelLarge)
                    Text(
                        plan?.planText ?: "Nenhum Plano de Ação foi gerado nesta partida.",
                        color = Color.White,
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.padding(top = 8.dp),
                    )
                }

                // Checklist
                if (plan != null && plan.tasksChecklist.isNotEmpty()) {
                    Text(
                        "\uD83D\uDCCB CHECKLIST DE TREINOS",
                        style = MaterialTheme.typography.labelLarge,
                        modifier = Modifier.padding(top = 24.dp, bottom = 10.dp),
                    )
                    // The position i is passed to toggleTask, so it must match the task's index in
                    // the view model's checklist list; displaying the tasks in any other order
                    // would toggle the wrong one.
                    plan.tasksChecklist.forEachIndexed { i, task ->
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp)
                                .background(
                                    if (task.done) pitch.copy(alpha = 0.06f)
                                    else MaterialTheme.colorScheme.surface,
                                    RoundedCornerShape(4.dp),
                                )
                                .border(
                                    1.dp,
                                    if (task.done) pitch.copy(alpha = 0.3f) else chalkLine,
                                    RoundedCornerShape(4.dp),
                                )
                                .clickable { viewModel.toggleTask(i) }
                                .padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Draws the checkbox by hand: a done task gets a filled pitch-coloured
                            // square with a check mark, and an open task gets an empty square with
                            // a chalkLine border.
                            Box(
                                Modifier
                                    .size(20.dp)
                                    .background(if (task.done) pitch else Color.Transparent, RoundedCornerShape(4.dp))
                                    .border(2.dp, if (task.done) pitch else chalkLine, RoundedCornerShape(4.dp)),
                                contentAlignment = Alignment.Center,
                            ) {
                                if (task.done) {
                                    Text("\u2713", color = Color.White, style = MaterialTheme.typography.labelLarge)
                                }
                            }
                            Text(
                                task.text,
                                color = if (task.done) night.copy(alpha = 0.5f) else night,
                                style = MaterialTheme.typography.bodyMedium,
                                modifier = Modifier.padding(start = 12.dp),
                            )
                        }
                    }
                }

                // Números da partida
                Text(
                    "\uD83D\uDCCA NÚMEROS DA PARTIDA",
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.padding(top = 24.dp, bottom = 10.dp),
                )
                Column(
                    Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface, RoundedCornerShape(4.dp)).padding(16.dp)
                ) {
                    // No events at all gives one placeholder line instead of any counts.
                    if (viewModel.events.isEmpty()) {
                        Text(
                            "Partida sem registros quantitativos (sem Assistente).",
                            color = night.copy(alpha = 0.6f),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    } else {
                        // groupBy keeps the order in which each type first appears; for example,
                        // events typed [A, B, A] produce an A row with count 2, then a B row with
                        // count 1.
                        viewModel.events.groupBy { it.eventType }.forEach { (type, group) ->
                            val motives = group.mapNotNull { it.motive }
                            // Counts each distinct motive and joins them in first-seen order; for
                            // example, motives [x, y, x] give "label(x): 2 · label(y): 1", using
                            // motiveLabel for each key.
                            val motiveBreakdown = motives.groupingBy { it }.eachCount()
                                .entries.joinToString(" · ") { "${motiveLabel(it.key)}: ${it.value}" }
                            Row(
                                Modifier.fillMaxWidth().padding(bottom = 4.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top,
                            ) {
                                // A type missing from TAP_EVENT_LABELS is shown as its raw string.
                                Text(TAP_EVENT_LABELS[type] ?: type, style = MaterialTheme.typography.bodyMedium)
                                Text("${group.size}", style = MaterialTheme.typography.titleMedium)
                            }
                            // The breakdown line appears only when at least one event in the group
                            // carries a motive.
                            if (motiveBreakdown.isNotEmpty()) {
                                Text(
                                    motiveBreakdown,
                                    color = night.copy(alpha = 0.5f),
                                    style = MaterialTheme.typography.bodyMedium,
                                    modifier = Modifier.padding(bottom = 8.dp),
                                )
                            }
                        }
                    }
                }

                // Mapa de calor
                Text(
                    "\uD83D\uDDFA\uFE0F MAPA DE CALOR",
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.padding(top = 24.dp, bottom = 10.dp),
                )
                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background, RoundedCornerShape(4.dp))
                        .border(1.dp, chalkLine, RoundedCornerShape(4.dp))
                        .padding(16.dp)
                ) {
                    Text(
                        "O envio de GPS por este app ainda não está disponível — use o app web durante a partida se quiser gerar o mapa de calor.",
                        color = night.copy(alpha = 0.6f),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }

                // Relatos consolidados
                Text(
                    "\uD83D\uDDD2\uFE0F RELATOS CONSOLIDADOS",
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.padding(top = 24.dp, bottom = 10.dp),
                )
                Column(
                    Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface, RoundedCornerShape(4.dp)).padding(16.dp)
                ) {
                    // For dores and metas_taticas, both a missing key and a blank value fall back
                    // to a placeholder, because ifBlank handles blank text and the elvis handles
                    // null.
                    ReportSection(
                        "Pré-Jogo (Atleta)",
                        viewModel.preContext?.let {
                            "Sono ${it["sono"]}/5 · Ansiedade ${it["ansiedade"]}/5\nDores: ${it["dores"]?.ifBlank { "nenhuma" } ?: "nenhuma"}\nMeta tática: ${it["metas_taticas"]?.ifBlank { "—" } ?: "—"}"
                        },
                    )
                    // A null posAtletaContext sends null to ReportSection, which then shows its
                    // default empty label.
                    ReportSection(
                        "Pós-Jogo (Atleta)",
                        viewModel.posAtletaContext?.let {
                            "Acertos: ${it["acertos"]}\nErros: ${it["erros"]}\nCansaço ${it["cansaco"]}/5 · Dores: ${it["dores_remanescentes"]?.ifBlank { "nenhuma" } ?: "nenhuma"}"
                        },
                    )
                    // ifBlank { null } turns a blank observacoes into null, so the Observações
                    // line is appended only for non-blank text; this section also overrides the
                    // empty label.
                    ReportSection(
                        "Pós-Jogo (Assistente)",
                        viewModel.posAssistenteContext?.let {
                            "Pontos fortes: ${it["pontos_fortes"]}\nFalhas: ${it["falhas"]}${it["observacoes"]?.ifBlank { null }?.let { obs -> "\nObservações: $obs" } ?: ""}"
                        },
                        emptyLabel = "Partida sem Assistente",
                    )
                }

                Text(
                    "Quer aprofundar a análise desta partida? Leve este documento a um técnico de confiança ou a uma IA de uso geral — mantendo sempre o respeito, a ética e o foco no seu desenvolvimento como atleta e pessoa.",
                    color = night.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(top = 24.dp),
                )
            }
        }
    }
}

/**
 * Shows the uppercased title and either the body or emptyLabel, fading the text when body is null.
 */
@Composable
private fun ReportSection(title: String, body: String?, emptyLabel: String = "Não preenchido") {
    Column(Modifier.padding(bottom = 16.dp)) {
        Text(title.uppercase(), color = night.copy(alpha = 0.6f), style = MaterialTheme.typography.labelLarge)
        Text(
            body ?: emptyLabel,
            color = if (body != null) night else night.copy(alpha = 0.5f),
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(top = 4.dp),
        )
    }
}

/**
 * Parses the string as an ISO-8601 date-time with an offset and formats it as day, spelled-out
 * month and year using the Brazilian Portuguese locale.
 */
private fun formatFullDate(iso: String): String = try {
    OffsetDateTime.parse(iso).format(DateTimeFormatter.ofPattern("dd 'de' MMMM 'de' yyyy", Locale("pt", "BR")))
} catch (e: Exception) {
    // Any parse failure, such as a string without an offset, returns the input unchanged, so the
    // heading still shows the raw value.
    iso
}
