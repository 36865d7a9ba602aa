/*
 * Shows the user's profile inside a Scaffold, with a full-screen spinner while
 * `viewModel.isLoading` is true and otherwise a single scrolling item. That item holds an optional
 * error banner, the name, an avatar picker, the attribute radar chart with its summary, and a
 * button to generate attributes. Every value shown comes from properties read off
 * `ProfileViewModel`, and user actions go back through `selectAvatar` and `regenerateAttributes`.
 * `AvatarGrid` only draws the icons and reports the tapped icon string to its caller.
 */
package com.alvitor.app.ui.profile

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alvitor.app.data.profile.AVATAR_ICONS
import com.alvitor.app.ui.components.AttributesRadarChart
import com.alvitor.app.ui.components.AuthErrorBanner
import com.alvitor.app.ui.components.LegoTopAppBar
import com.alvitor.app.ui.theme.chalkLine
import com.alvitor.app.ui.theme.gold
import com.alvitor.app.ui.theme.night
import com.alvitor.app.ui.theme.pitch

/**
 * Dados pessoais + avatar + atributos de desempenho vistos como um
 * pentágono (gráfico de radar) em cima de [AttributesRadarChart].
 */
@Composable
fun ProfileScreen(
    navController: NavHostController,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    // The context is cast to Activity because `regenerateAttributes` takes an Activity, not a
    // Context.
    val context = LocalContext.current
    // If the context is not an Activity, this is null and the regenerate button does nothing when
    // tapped.
    val activity = context as? Activity

    Scaffold(
        topBar = { LegoTopAppBar(title = "MEU PERFIL") },
    ) { innerPadding ->
        if (viewModel.isLoading) {
            // Only the spinner is drawn while loading, so no partial profile appears.
            Box(Modifier.fillMaxSize().padding(innerPadding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = pitch)
            }
            // Returns from the Scaffold content lambda only, so the top bar stays visible while
            // loading.
            return@Scaffold
        }

        // Um único item: avatar, atributos e botão rolam juntos verticalmente.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            contentPadding = PaddingValues(24.dp),
        ) {
            item {
                // The banner sits above the name and is drawn only when `errorMessage` is
                // non-null.
                viewModel.errorMessage?.let { err ->
                    AuthErrorBanner(message = err, modifier = Modifier.padding(bottom = 16.dp))
                }

                // `orEmpty` turns a null profile into an empty heading instead of the text "null".
                Text(
                    text = viewModel.profile?.fullName.orEmpty(),
                    style = MaterialTheme.typography.headlineMedium,
                    modifier = Modifier.padding(bottom = 20.dp),
                )

                Text(
                    text = "AVATAR",
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.padding(bottom = 10.dp),
                )

                // With no profile, `selected` is null, so no tile is highlighted; a tap passes the
                // icon string straight to `selectAvatar`.
                AvatarGrid(
                    selected = viewModel.profile?.avatarIcon,
                    onSelect = viewModel::selectAvatar,
                )

                Text(
                    text = "PENTÁGONO DE ATRIBUTOS",
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.padding(top = 32.dp, bottom = 10.dp),
                )

                // Reading `attributes` into a local once lets the null check smart-cast it, and
                // the same value also picks the button label below.
                val attributes = viewModel.attributes
                if (attributes != null) {
                    AttributesRadarChart(
                        velocidade = attributes.velocidade,
                        passe = attributes.passe,
                        chute = attributes.chute,
                        defesa = attributes.defesa,
                        psicologico = attributes.psicologico,
                        modifier = Modifier.padding(bottom = 12.dp),
                    )
                    Text(
                        text = attributes.summaryText,
                        style = MaterialTheme.typography.bodyMedium,
                        color = night.copy(alpha = 0.7f),
                        modifier = Modifier.padding(bottom = 8.dp),
                    )
                    // The count is inserted as is, with the fixed "partida(s)" wording for any
                    // number, including 0.
                    Text(
                        text = "Baseado em ${attributes.matchesConsidered} partida(s)",
                        style = MaterialTheme.typography.bodyMedium,
                        color = night.copy(alpha = 0.5f),
                        modifier = Modifier.padding(bottom = 16.dp),
                    )
                } else {
                    // This placeholder replaces the chart and both captions when no attributes
                    // exist yet.
                    Text(
                        text = "Ainda não geramos sua avaliação de atributos.",
                        style = MaterialTheme.typography.bodyMedium,
                        color = night.copy(alpha = 0.6f),
                        modifier = Modifier.padding(bottom = 16.dp),
                    )
                }

                // The button is disabled while `isRegenerating` is true, which blocks repeated
                // taps during a run.
                Button(
                    onClick = {
                        activity?.let { viewModel.regenerateAttributes(it) }
                    },
                    enabled = !viewModel.isRegenerating,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = gold,
                        contentColor = night,
                    ),
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // While regenerating, the spinner takes the label's place inside the button.
                    if (viewModel.isRegenerating) {
                        CircularProgressIndicator(
                            modifier = Modifier.padding(vertical = 2.dp),
                            color = night,
                        )
                    } else {
                        // The label follows the `attributes` value read above: "new" when an
                        // evaluation already exists.
                        Text(
                            if (attributes != null) "Gerar nova avaliação"
                            else "Gerar avaliação",
                        )
                    }
                }
            }
        }
    }
}

/**
 * Lays out `AVATAR_ICONS` as round tappable tiles and highlights the tile equal to `selected`.
 */
@Composable
private fun AvatarGrid(selected: String?, onSelect: (String) -> Unit) {
    // Linhas de 4.
    Column {
        // `chunked(4)` splits the list into rows of 4, with the remainder in the last row; for
        // example, 10 icons give rows of 4, 4 and 2.
        AVATAR_ICONS.chunked(4).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
            ) {
                // Each tile has `weight(1f)`, so a short last row splits the full width among
                // fewer tiles; with 2 tiles, each takes half the width and is larger than the
                // others.
                row.forEach { icon ->
                    val isSelected = icon == selected
                    // Padding comes before background and border, so the circle is drawn inside a
                    // 4.dp gap, and `aspectRatio(1f)` keeps it round.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1f)
                            .padding(4.dp)
                            .background(
                                if (isSelected) pitch.copy(alpha = 0.12f)
                                else MaterialTheme.colorScheme.surface,
                                CircleShape,
                            )
                            .then(
                                if (isSelected) Modifier.border(2.dp, pitch, CircleShape)
                                else Modifier.border(1.dp, chalkLine, CircleShape)
                            )
                            .clickable { onSelect(icon) },
                        contentAlignment = Alignment.Center,
                    ) {
                        // The icon string is drawn as text at headline size.
                        Text(icon, style = MaterialTheme.typography.headlineMedium)
                    }
                }
            }
        }
    }
}
