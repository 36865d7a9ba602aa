/*
 * Form to create a match from a day and one field type, both held in NewMatchViewModel. The date
 * button opens the shared DayPickerDialog and shows "Hoje" until a day is picked. The field types
 * appear as radio rows, one for each FieldType entry. The create button calls createMatch. Once
 * the view model exposes createdMatchId, the screen navigates to that match's detail and removes
 * itself from the back stack.
 */
package com.alvitor.app.ui.match

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alvitor.app.data.matches.FieldType
import com.alvitor.app.ui.auth.DayPickerDialog
import com.alvitor.app.ui.components.AuthErrorBanner
import com.alvitor.app.ui.components.PrimaryAuthButton
import com.alvitor.app.ui.navigation.AlvitorDestinations
import com.alvitor.app.ui.theme.pitch
import java.time.format.DateTimeFormatter

@Composable
fun NewMatchScreen(navController: NavHostController, viewModel: NewMatchViewModel = hiltViewModel()) {
    // Local and plain remember: only whether the dialog is open is kept here, while the picked
    // date lives in the view model.
    var showDatePicker by remember { mutableStateOf(false) }

    // Abre o detalhe da partida criada; o formulário sai da pilha.
    LaunchedEffect(viewModel.createdMatchId) {
        // The effect restarts whenever createdMatchId changes; the null value on first composition
        // does nothing.
        viewModel.createdMatchId?.let { id ->
            navController.navigate(AlvitorDestinations.matchDetail(id)) {
                // inclusive pops this form too, so Back from the match detail goes past the form.
                popUpTo(AlvitorDestinations.NEW_MATCH) { inclusive = true }
            }
        }
    }

    if (showDatePicker) {
        DayPickerDialog(onDismiss = { showDatePicker = false }, onPicked = { viewModel.date = it })
    }

    Scaffold(topBar = { TopAppBar(title = { Text("Nova partida") }) }) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding).padding(24.dp)) {
            viewModel.errorMessage?.let { AuthErrorBanner(it, Modifier.padding(bottom = 16.dp)) }

            Text("DATA DA PARTIDA", style = MaterialTheme.typography.labelLarge, modifier = Modifier.padding(bottom = 6.dp))
            OutlinedButton(
                onClick = { showDatePicker = true },
                modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
            ) {
                // The placeholder shows while date is null; the button never writes a date itself.
                Text(viewModel.date?.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) ?: "Hoje")
            }

            Text("TIPO DE CAMPO", style = MaterialTheme.typography.labelLarge, modifier = Modifier.padding(bottom = 6.dp))
            // One row for each enum entry, in declaration order, so a new FieldType shows up as an
            // option with no change here.
            FieldType.entries.forEach { type ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(selected = viewModel.fieldType == type, onClick = { viewModel.fieldType = type })
                        .padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onClick is null because the whole row is selectable; a second handler here
                    // would split the touch target and handle the click twice.
                    RadioButton(selected = viewModel.fieldType == type, onClick = null)
                    Text(type.label, modifier = Modifier.padding(start = 8.dp), color = if (viewModel.fieldType == type) pitch else MaterialTheme.colorScheme.onSurface)
                }
            }

            Column(modifier = Modifier.padding(top = 24.dp)) {
                // Wrapped in a Column only to add top spacing, because PrimaryAuthButton takes no
                // modifier.
                PrimaryAuthButton(text = "Criar partida", onClick = viewModel::createMatch, isLoading = viewModel.isLoading)
            }
        }
    }
}
