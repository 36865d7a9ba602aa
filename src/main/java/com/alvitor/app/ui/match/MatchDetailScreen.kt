/*
 * Renders the detail screen for one match from state held in MatchDetailViewModel, showing a
 * spinner while loading, an error banner when no match is available, or the full match content.
 * The content shows the invite link with a copy button, then one PhaseRow per entry of
 * MATCH_PHASES, which opens a phase form for phases the athlete can still fill. The bottom area
 * shows one of three things: a button that opens the match document, a button that opens the chat,
 * or a locked notice. Opening the chat takes two steps: the button passes the Activity to
 * requestOpenChat, and the LaunchedEffect navigates once the view model raises chatReadyToOpen,
 * then clears that flag. formatDate turns the ISO timestamp into a Portuguese day-and-month
 * heading.
 */
package com.alvitor.app.ui.match

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alvitor.app.data.matches.Match
import com.alvitor.app.ui.components.AuthErrorBanner
import com.alvitor.app.ui.navigation.AlvitorDestinations
import com.alvitor.app.ui.theme.gold
import com.alvitor.app.ui.theme.night
import com.alvitor.app.ui.theme.pitch
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * All state is read from the view model on every recomposition. The branches are checked in order,
 * so isLoading wins even when a match is already loaded, and the error banner appears only once
 * loading has finished with a null match.
 */
@Composable
fun MatchDetailScreen(
    navController: NavHostController,
    viewModel: MatchDetailViewModel = hiltViewModel(),
) {
    val match: Match? = viewModel.match
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    // This is null when the composition's context is not an Activity itself, for example a
    // wrapping ContextWrapper; in that case the chat button's click does nothing.
    val activity = context as? Activity
    // Navigate to the chat once the view model reports it is ready to open
    LaunchedEffect(viewModel.chatReadyToOpen) {
        // The effect also runs on first composition and again when the flag drops back to false
        // after being consumed, so the check keeps those runs from navigating.
        if (viewModel.chatReadyToOpen) {
            navController.navigate(AlvitorDestinations.chat(viewModel.matchId))
            // Clearing the flag after navigating matters: if it stayed true, this screen's effect
            // would fire again when it comes back into composition, pushing the chat a second
            // time.
            viewModel.consumeChatReadyToOpen()
        }
    }

    Scaffold(topBar = { }) { innerPadding ->
        when {
            viewModel.isLoading -> {
                Box(
                    modifier = Modifier.fillMaxSize().padding(innerPadding),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = pitch)
                }
            }

            match == null -> {
                Box(
                    modifier = Modifier.fillMaxSize().padding(innerPadding).padding(24.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // If the view model gives no error text, a generic "match not found" message
                    // is shown instead.
                    AuthErrorBanner(viewModel.errorMessage ?: "Partida não encontrada.")
                }
            }

            else -> {
                Column(
                    modifier = Modifier.fillMaxSize().padding(innerPadding).padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "Partida de ${formatDate(match.date)}",
                        style = MaterialTheme.typography.headlineMedium,
                    )
                    // The two flags are independent, so all four combinations can appear, for
                    // example a concluded match with no assistente reads "Concluída · Sem
                    // assistente até agora".
                    Text(
                        text = "${if (match.isConcluded) "Concluída" else "Em andamento"} · " +
                            if (match.hasAssistente) "Assistente vinculado" else "Sem assistente até agora",
                        modifier = Modifier.padding(top = 4.dp, bottom = 24.dp),
                        color = night.copy(alpha = 0.6f),
                        style = MaterialTheme.typography.bodyMedium,
                    )

                    Text(
                        text = "LINK DO ASSISTENTE",
                        modifier = Modifier.padding(bottom = 6.dp),
                        style = MaterialTheme.typography.labelLarge,
                    )
                    Text(
                        text = "Envie para quem vai registrar as ações à beira do campo. Não é preciso ter conta.",
                        modifier = Modifier.padding(bottom = 8.dp),
                        color = night.copy(alpha = 0.6f),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(4.dp))
                            .padding(12.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(text = viewModel.inviteUrl, style = MaterialTheme.typography.bodyMedium)
                    }
                    OutlinedButton(
                        onClick = { clipboard.setText(AnnotatedString(viewModel.inviteUrl)) },
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 24.dp),
                    ) { Text("Copiar link") }

                    Text(
                        text = "FASES DA PARTIDA",
                        modifier = Modifier.padding(bottom = 10.dp),
                        style = MaterialTheme.typography.labelLarge,
                    )
                    // A phase counts as done when its key is in donePhases. It is fillable only if
                    // it is marked fillableByAtleta and is not yet done, so a completed phase can
                    // never be reopened from this list.
                    MATCH_PHASES.forEach { phase ->
                        val done = viewModel.donePhases.contains(phase.phase)
                        // Example: a phase that is fillable by the athlete but already in
                        // donePhases gives done = true and canFill = false, so the row shows "✓
                        // Concluída" and ignores taps.
                        val canFill = phase.fillableByAtleta && !done
                        PhaseRow(
                            label = phase.label,
                            who = phase.who,
                            isDone = done,
                            canFill = canFill,
                            onClick = {
                                when (phase.phase) {
                                    "pre" -> navController.navigate(AlvitorDestinations.preJogo(viewModel.matchId))
                                    "pos_atleta" -> navController.navigate(AlvitorDestinations.posAtleta(viewModel.matchId))
                                }
                            },
                        )
                    }

                    Box(
                        modifier = Modifier.padding(top = 12.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The first matching branch wins, so a concluded match shows only the
                        // document button even when chatUnlocked is also true.
                        when {
                            match.isConcluded -> {
                                Button(
                                    onClick = {
                                        navController.navigate(AlvitorDestinations.documento(viewModel.matchId))
                                    },
                                    modifier = Modifier.fillMaxWidth(),
                                    shape = RoundedCornerShape(4.dp),
                                    colors = ButtonDefaults.buttonColors(containerColor = pitch),
                                ) { Text("📄 Abrir Documento da Partida") }
                            }

                            viewModel.chatUnlocked -> {
                                Button(
                                    onClick = {
                                        activity?.let(viewModel::requestOpenChat)
                                    },
                                    modifier = Modifier.fillMaxWidth(),
                                    enabled = !viewModel.isOpeningChat,
                                    shape = RoundedCornerShape(4.dp),
                                    colors = ButtonDefaults.buttonColors(containerColor = pitch),
                                ) {
                                    // The spinner takes the label's place inside the button during
                                    // the request, drawn in white to contrast with the
                                    // pitch-colored container.
                                    if (viewModel.isOpeningChat) {
                                        CircularProgressIndicator(
                                            modifier = Modifier.padding(vertical = 2.dp),
                                            color = Color.White,
                                        )
                                    } else {
                                        Text("💬 Abrir Chat da Partida")
                                    }
                                }
                            }

                            else -> {
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .background(MaterialTheme.colorScheme.background, RoundedCornerShape(4.dp))
                                        .padding(16.dp),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start,
                                ) {
                                    Text(text = "🔒 Chat da Partida", style = MaterialTheme.typography.titleLarge)
                                    // This text only describes the unlock rule. Whether the chat
                                    // is actually unlocked comes solely from
                                    // viewModel.chatUnlocked.
                                    Text(
                                        text = if (match.hasAssistente) {
                                            "Libera quando as 4 fases estiverem concluídas."
                                        } else {
                                            "Libera quando Pré-Jogo e Pós-Jogo do Atleta estiverem concluídos."
                                        },
                                        modifier = Modifier.padding(top = 4.dp),
                                        color = night.copy(alpha = 0.6f),
                                        style = MaterialTheme.typography.bodyMedium,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one phase card: label and who on the left, a status label on the right. The background is
 * tinted when the phase is done, and the row responds to taps only when canFill is true.
 */
@Composable
private fun PhaseRow(
    label: String,
    who: String,
    isDone: Boolean,
    canFill: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .background(
                if (isDone) pitch.copy(alpha = 0.06f) else MaterialTheme.colorScheme.surface,
                RoundedCornerShape(4.dp),
            )
            .then(if (canFill) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column {
            Text(text = label, style = MaterialTheme.typography.titleMedium)
            Text(
                text = who,
                color = night.copy(alpha = 0.6f),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // isDone is tested first. The caller already keeps canFill false for done phases, so the
        // order only matters if PhaseRow is called some other way. Gold marks the fillable state;
        // every other state gets the muted color.
        Text(
            text = when {
                isDone -> "✓ Concluída"
                canFill -> "Preencher →"
                else -> "Pendente"
            },
            color = if (canFill) gold else night.copy(alpha = 0.5f),
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * Parses an ISO-8601 offset date-time and formats it as a two-digit day, "de", and the full month
 * name in Brazilian Portuguese.
 */
private fun formatDate(iso: String): String = try {
    OffsetDateTime.parse(iso).format(DateTimeFormatter.ofPattern("dd 'de' MMMM", Locale("pt", "BR")))
} catch (e: Exception) {
    // Any exception, including input with no offset that OffsetDateTime cannot parse, makes the
    // raw string appear unchanged in the heading.
    iso
}
