/*
 * Renders the signed-in home screen: a top bar with profile and logout actions, then either a
 * loading spinner or a scrolling list built from the view model's state. DashboardScreen reads
 * isLoading, errorMessage, profile, matches and loggedOut from the view model and turns taps into
 * navigation routes. MatchListItem draws one match row with a status chip, and formatMatchDate
 * turns its ISO timestamp into a Brazilian Portuguese label. When loggedOut becomes true, an
 * effect sends the user to login and clears the back stack.
 */
package com.alvitor.app.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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

@Composable
fun DashboardScreen(navController: NavHostController, viewModel: DashboardViewModel = hiltViewModel()) {
    // The effect is keyed on loggedOut, so it restarts whenever that flag changes, and it only
    // navigates once the flag is true.
    LaunchedEffect(viewModel.loggedOut) {
        if (viewModel.loggedOut) {
            navController.navigate("login") {
                // popUpTo(0) with inclusive clears every entry from the back stack, so pressing
                // Back on the login screen cannot return to the dashboard.
                popUpTo(0) { inclusive = true }
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("tatic_lab") },
                actions = {
                    TextButton(onClick = { navController.navigate("profile") }) { Text("Perfil") }
                    TextButton(onClick = viewModel::logout) { Text("Sair") }
                },
            )
        },
    ) { padding ->
        if (viewModel.isLoading) {
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = pitch)
            }
            // Returning early from the content lambda keeps the list from being composed while
            // data is still loading.
            return@Scaffold
        }

        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(24.dp),
        ) {
            // The banner is a separate list item that is added only when errorMessage is non-null,
            // and it sits above the header.
            viewModel.errorMessage?.let { message ->
                item {
                    AuthErrorBanner(message, modifier = Modifier.padding(bottom = 16.dp))
                }
            }

            item {
                // If the profile or its role is null, the label becomes an empty string rather
                // than the text "null".
                Text(viewModel.profile?.role?.uppercase().orEmpty(), color = night.copy(alpha = 0.6f), style = MaterialTheme.typography.labelLarge)
                // The greeting uses the first word of fullName, so "Ana Souza" becomes "Olá, Ana".
                // A name with no space is used whole, and a null profile or name falls back to
                // "Atleta".
                Text(
                    "Olá, ${viewModel.profile?.fullName?.substringBefore(" ") ?: "Atleta"}",
                    style = MaterialTheme.typography.headlineLarge,
                    modifier = Modifier.padding(top = 2.dp, bottom = 20.dp),
                )
                Button(
                    onClick = { navController.navigate("matches/new") },
                    modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
                    shape = RoundedCornerShape(4.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = gold, contentColor = night),
                ) { Text("+ Registrar Partida") }
                Text("SUAS PARTIDAS", color = night.copy(alpha = 0.6f), style = MaterialTheme.typography.labelLarge, modifier = Modifier.padding(bottom = 12.dp))
            }

            if (viewModel.matches.isEmpty()) {
                item {
                    Text(
                        "Nenhuma partida cadastrada ainda. Registre a primeira para iniciar suas análises.",
                        color = night.copy(alpha = 0.6f),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            } else {
                // Keying rows by id keeps each row's composition tied to its match when the list
                // changes. Ids must be unique within the list, because a lazy list rejects
                // repeated keys.
                items(viewModel.matches, key = { it.id }) { match ->
                    MatchListItem(match = match, onClick = { navController.navigate(AlvitorDestinations.matchDetail(match.id)) })
                }
            }
        }
    }
}

@Composable
private fun MatchListItem(match: Match, onClick: () -> Unit) {
    // Holds a pair of background and text colours. A concluded match gets a faint pitch background
    // with pitch text. Any other match gets a faint gold background with night text.
    val chipColors = if (match.isConcluded) pitch.copy(alpha = 0.1f) to pitch else gold.copy(alpha = 0.15f) to night
    // Modifier order matters here. The first padding adds a 12dp gap outside the card, while the
    // last padding falls inside the clickable background, so the inner space also responds to
    // taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp)
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(4.dp))
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(formatMatchDate(match.date), style = MaterialTheme.typography.titleMedium)
        Text(
            if (match.isConcluded) "Concluída" else "Em andamento",
            modifier = Modifier.background(chipColors.first, RoundedCornerShape(4.dp)).padding(horizontal = 10.dp, vertical = 4.dp),
            color = chipColors.second,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

// Falls back to the raw value when the date isn't a valid ISO offset date-time.
private fun formatMatchDate(iso: String): String = try {
    // The time shown comes from the offset inside the string and is not converted to the device's
    // zone. The month abbreviation follows the pt-BR locale.
    OffsetDateTime.parse(iso).format(DateTimeFormatter.ofPattern("dd MMM, HH:mm", Locale("pt", "BR")))
} catch (_: Exception) {
    iso
}
