/*
 * Shows a match's mentor chat, reading all of its state from ChatViewModel and sending each user
 * action back to it. While loading, only a spinner is shown. Otherwise a scrolling list holds an
 * optional action-plan card, an error banner, the message bubbles and buttons for guided options,
 * with an open-message counter and an input row below it. When the view model reports the chat as
 * finished, the screen moves to the match's document screen and pops the back stack down to the
 * match detail screen, so Back does not return to the chat.
 */
package com.alvitor.app.ui.match

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alvitor.app.data.matches.ChatMessage
import com.alvitor.app.ui.components.AuthErrorBanner
import com.alvitor.app.ui.navigation.AlvitorDestinations
import com.alvitor.app.ui.theme.gold
import com.alvitor.app.ui.theme.night
import com.alvitor.app.ui.theme.pitch

@Composable
fun ChatScreen(
    navController: NavHostController,
    viewModel: ChatViewModel = hiltViewModel(),
) {
    val finished = viewModel.finished
    // The effect restarts each time finished changes. On a false value, as on first composition,
    // it does nothing, so navigation runs once per switch to true.
    LaunchedEffect(finished) {
        if (viewModel.finished) {
            navController.navigate(AlvitorDestinations.documento(viewModel.matchId)) {
                popUpTo(AlvitorDestinations.matchDetail(viewModel.matchId))
            }
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Chat com o Mentor") },
                actions = {
                    TextButton(onClick = viewModel::finishChat) {
                        Text("Finalizar chat")
                    }
                },
            )
        },
    ) { innerPadding ->
        if (viewModel.isLoading) {
            Box(
                modifier = Modifier.fillMaxSize().padding(innerPadding),
                contentAlignment = Alignment.Center,
            ) { CircularProgressIndicator(color = pitch) }
            // Returning from the Scaffold content lambda here means that neither the list nor the
            // input row is composed while loading.
            return@Scaffold
        }
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // weight(1f) gives the list only the height left after the counter and input row are
            // measured, which keeps those two pinned to the bottom while the messages scroll.
            LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 16.dp)) {
                // The plan card is added only when plan is non-null, and always as the first item,
                // above the error banner and the messages.
                viewModel.plan?.let { plan ->
                    item {
                        Column(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 16.dp)
                                    .background(night, RoundedCornerShape(4.dp))
                                    .padding(16.dp),
                        ) {
                            Text("PLANO DE AÇÃO", color = gold, style = MaterialTheme.typography.labelLarge)
                            Text(plan.planText, color = Color.White, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(top = 8.dp))
                        }
                    }
                }
                viewModel.errorMessage?.let {
                    item {
                        AuthErrorBanner(it, modifier = Modifier.padding(bottom = 16.dp))
                    }
                }
                // Keying by message id keeps each bubble's identity when new messages are added.
                // LazyColumn rejects duplicate keys, so ids must be unique within the list.
                items(viewModel.messages, key = { it.id }) { message ->
                    ChatBubble(message)
                }
                // findLast scans from the end, so even when atleta messages follow, the buttons
                // belong to the most recent message whose sender is "mentor". When there is no
                // mentor message, or its guidedOptions is null, the list is empty and no row is
                // drawn.
                item {
                    // Guided options come from the latest mentor message
                    val lastOptions =
                        viewModel.messages
                            .findLast { it.sender == "mentor" }
                            ?.guidedOptions ?: emptyList()
                    if (lastOptions.isNotEmpty()) {
                        Row(modifier = Modifier.padding(vertical = 8.dp)) {
                            lastOptions.forEach { option ->
                                TextButton(onClick = { viewModel.sendGuidedOption(option) }) {
                                    Text(option, color = pitch)
                                }
                            }
                        }
                    }
                }
            }
            // The used and limit values are shown as they are, for example "2/5 mensagens abertas
            // usadas". This text only displays the count and does not block sending.
            Text(
                text = "${viewModel.openMessagesUsed}/${viewModel.openMessageLimit} mensagens abertas usadas",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                style = MaterialTheme.typography.bodyMedium,
                color = night.copy(alpha = 0.5f),
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each keystroke writes straight into viewModel.draft. The field and the send
                // button share the isSending flag, so the draft cannot be edited or sent again
                // while a send is in progress.
                OutlinedTextField(
                    value = viewModel.draft,
                    onValueChange = { viewModel.draft = it },
                    modifier = Modifier.weight(1f),
                    enabled = !viewModel.isSending,
                    placeholder = { Text("Digite sua resposta...") },
                )
                IconButton(
                    onClick = viewModel::sendOpenMessage,
                    enabled = !viewModel.isSending,
                ) { Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Enviar") }
            }
        }
    }
}

@Composable
private fun ChatBubble(message: ChatMessage) {
    // A bubble is right-aligned and filled with pitch only when sender is exactly "atleta". Every
    // other sender, "mentor" included, is left-aligned on the surface colour.
    val isUser = message.sender == "atleta"
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start,
    ) {
        // widthIn caps a bubble at 280dp so long text wraps. The background is applied before the
        // inner padding, so the colour fills the 12dp padding as well.
        Text(
            text = message.content,
            modifier =
                Modifier
                    .widthIn(max = 280.dp)
                    .background(
                        if (isUser) pitch else MaterialTheme.colorScheme.surface,
                        RoundedCornerShape(12.dp),
                    ).padding(12.dp),
            color = if (isUser) Color.White else night,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
