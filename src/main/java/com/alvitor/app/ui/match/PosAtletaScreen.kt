/*
 * Shows a post-match form whose fields acertos, erros, cansaco and doresRemanescentes are read
 * from PosAtletaViewModel and written straight back on each edit, so the view model holds the form
 * state and the screen only renders it. The save button hands control to viewModel.save. The
 * screen then watches viewModel.saved and, once it is true, moves to the match detail for
 * viewModel.matchId. Any errorMessage the view model sets appears above the inputs.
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
 * The opt-in is required because TopAppBar is an experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PosAtletaScreen(
    navController: NavHostController,
    viewModel: PosAtletaViewModel = hiltViewModel()
) {
    // Após salvar, abre o detalhe da partida e remove esta rota da pilha.
    LaunchedEffect(viewModel.saved) {
        // The effect also runs on first composition, when saved is normally false, so this check
        // keeps the screen from navigating before a save has succeeded.
        if (viewModel.saved) {
            navController.navigate(AlvitorDestinations.matchDetail(viewModel.matchId)) {
                // With inclusive set, the posAtleta route for this match is popped along with
                // anything above it, so pressing back from the detail screen does not reopen the
                // form.
                popUpTo(AlvitorDestinations.posAtleta(viewModel.matchId)) {
                    inclusive = true
                }
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(title = { Text("Pós-Jogo") })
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
                text = "Registre sua percepção logo após a partida, enquanto a memória está fresca. " +
                    "Seja honesto com você mesmo.",
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(bottom = 20.dp)
            )

            // The banner appears only while errorMessage is non-null.
            viewModel.errorMessage?.let {
                AuthErrorBanner(it, Modifier.padding(bottom = 16.dp))
            }

            // Each keystroke is assigned to the view model, which supplies the value shown on the
            // next recomposition.
            OutlinedTextField(
                value = viewModel.acertos,
                onValueChange = { viewModel.acertos = it },
                label = { Text("Acertos") },
                minLines = 2,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
            )

            OutlinedTextField(
                value = viewModel.erros,
                onValueChange = { viewModel.erros = it },
                label = { Text("Erros") },
                minLines = 2,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp)
            )

            // The label describes a 1 to 5 scale, and each pick is stored in cansaco.
            ScaleSelector(
                "Nível de cansaço agora (1 = descansado, 5 = exausto)",
                viewModel.cansaco,
                { viewModel.cansaco = it },
                modifier = Modifier.padding(bottom = 20.dp)
            )

            OutlinedTextField(
                value = viewModel.doresRemanescentes,
                onValueChange = { viewModel.doresRemanescentes = it },
                label = { Text("Dores remanescentes") },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp)
            )

            // Passing isLoading lets the button reflect an ongoing save.
            PrimaryAuthButton(
                text = "Salvar Pós-Jogo",
                onClick = viewModel::save,
                isLoading = viewModel.isLoading
            )
        }
    }
}
