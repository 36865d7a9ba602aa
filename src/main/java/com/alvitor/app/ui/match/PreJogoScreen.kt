/*
 * Shows a pre-match questionnaire whose inputs read and write properties on a Hilt-provided
 * PreJogoViewModel, so the form state lives in the view model rather than in the composable. The
 * save button hands control to the view model's save, and the screen only watches the resulting
 * saved and errorMessage values. Once saved turns true, an effect navigates to the match detail
 * route for the same matchId and drops this screen from the back stack.
 */
package com.alvitor.app.ui.match

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alvitor.app.ui.components.AuthErrorBanner
import com.alvitor.app.ui.components.PrimaryAuthButton
import com.alvitor.app.ui.components.ScaleSelector
import com.alvitor.app.ui.navigation.AlvitorDestinations

/**
 * The viewModel default resolves through Hilt for the current navigation entry, so callers
 * normally pass only the controller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PreJogoScreen(
    navController: NavHostController,
    viewModel: PreJogoViewModel = hiltViewModel()
) {
    // Keyed on saved, so the effect runs on first composition and again each time saved changes;
    // while it is false nothing happens.
    LaunchedEffect(viewModel.saved) {
        if (viewModel.saved) {
            navController.navigate(AlvitorDestinations.matchDetail(viewModel.matchId)) {
                // Inclusive popUpTo removes this pre-match entry, so pressing back from the detail
                // screen does not reopen a form that was already submitted. It only matches if the
                // route string equals the one used to navigate here.
                popUpTo(AlvitorDestinations.preJogo(viewModel.matchId)) { inclusive = true }
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Pré-Jogo") }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Como você está chegando para esta partida? Suas respostas ajudam o Mentor a entender seu estado físico e mental.",
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(bottom = 20.dp)
            )

            // The banner is composed only while errorMessage is non-null.
            viewModel.errorMessage?.let {
                AuthErrorBanner(it, Modifier.padding(bottom = 16.dp))
            }

            // Each input writes its new value straight into the view model property, and the next
            // recomposition reads it back as the displayed value.
            ScaleSelector(
                label = "Como foi seu sono esta noite? (1 = ruim, 5 = ótimo)",
                value = viewModel.sono,
                onValueChange = { viewModel.sono = it },
                modifier = Modifier.padding(bottom = 20.dp)
            )

            ScaleSelector(
                label = "Ansiedade para o jogo (1 = tranquilo, 5 = muito ansioso)",
                value = viewModel.ansiedade,
                onValueChange = { viewModel.ansiedade = it },
                modifier = Modifier.padding(bottom = 20.dp)
            )

            OutlinedTextField(
                value = viewModel.dores,
                onValueChange = { viewModel.dores = it },
                label = { Text("Alguma dor ou desconforto físico?") },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
            )

            OutlinedTextField(
                value = viewModel.metasTaticas,
                onValueChange = { viewModel.metasTaticas = it },
                label = { Text("Quais são suas metas táticas pessoais para a partida?") },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp),
                minLines = 2
            )

            // The view model's save runs on click, and isLoading lets the button show progress
            // while it works.
            PrimaryAuthButton(
                text = "Salvar Pré-Jogo",
                onClick = viewModel::save,
                isLoading = viewModel.isLoading
            )
        }
    }
}
