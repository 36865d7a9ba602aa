/*
 * Form where a signed-in user gives a birth date and, when that date makes them a minor, a
 * guardian's name, contact and consent. Every form field lives in CompleteProfileViewModel as
 * Compose state, so the screen reads that state and writes user input back. The only local state
 * is whether the date dialog is open. Submitting calls the view model's submit; once that sets
 * completed, the screen navigates to the router route and removes itself from the back stack.
 * DayPickerDialog is shared with the new-match screen to pick a single calendar day.
 */
package com.alvitor.app.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alvitor.app.ui.components.AuthCard
import com.alvitor.app.ui.components.AuthErrorBanner
import com.alvitor.app.ui.components.AuthTextField
import com.alvitor.app.ui.components.PrimaryAuthButton
import com.alvitor.app.ui.theme.gold
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

@Composable
fun CompleteProfileScreen(navController: NavHostController, viewModel: CompleteProfileViewModel = hiltViewModel()) {
    // Plain remember, so whether the dialog is open is lost on a configuration change; the chosen
    // date survives because it lives in the view model.
    var showDatePicker by remember { mutableStateOf(false) }

    // Volta ao router, que agora encontra o perfil completo e segue para o painel.
    LaunchedEffect(viewModel.completed) {
        // The effect also runs on first composition, while completed is still false, so this check
        // keeps it from navigating before a save succeeds.
        if (viewModel.completed) {
            // inclusive pops this screen as well, so Back from the next screen cannot return to
            // the finished form.
            navController.navigate("router") { popUpTo("complete_profile") { inclusive = true } }
        }
    }

    if (showDatePicker) {
        // The picked day goes straight into the view model, which recomputes isMinor, so the
        // guardian block appears or disappears on the next recomposition.
        DayPickerDialog(onDismiss = { showDatePicker = false }, onPicked = { viewModel.birthDate = it })
    }

    AuthCard(title = "Complete seu perfil", subtitle = "Falta pouco para começar") {
        viewModel.errorMessage?.let { AuthErrorBanner(it, Modifier.padding(bottom = 16.dp)) }

        OutlinedButton(
            onClick = { showDatePicker = true },
            modifier = Modifier.fillMaxWidth().padding(bottom = 14.dp),
        ) {
            // Shows day/month/year with zero padding once a date is chosen, and the placeholder
            // while birthDate is null.
            Text(viewModel.birthDate?.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) ?: "Data de nascimento")
        }

        // LGPD - exige autorização do responsável quando o atleta é menor de idade
        if (viewModel.isMinor) {
            // isMinor is also true while no date is chosen, because a null date is not adult. The
            // guardian block therefore shows from the start until an adult birth date is picked.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(gold.copy(alpha = 0.10f), RoundedCornerShape(4.dp))
                    .border(1.dp, gold.copy(alpha = 0.4f), RoundedCornerShape(4.dp))
                    .padding(16.dp),
            ) {
                Text("AUTORIZAÇÃO DO RESPONSÁVEL", color = gold, style = MaterialTheme.typography.labelLarge)
                AuthTextField(viewModel.guardianName, { viewModel.guardianName = it }, "Nome do responsável")
                AuthTextField(viewModel.guardianContact, { viewModel.guardianContact = it }, "E-mail ou telefone do responsável")
                Row(verticalAlignment = Alignment.Top) {
                    Checkbox(
                        checked = viewModel.guardianConsentChecked,
                        onCheckedChange = { viewModel.guardianConsentChecked = it },
                        colors = CheckboxDefaults.colors(checkedColor = gold),
                    )
                    Text(CONSENT_TEXT, color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodyMedium)
                }
            }
            Spacer(Modifier.height(14.dp))
        }

        // The button disables itself while isLoading, so a second submit cannot start while the
        // first save is running.
        PrimaryAuthButton("Concluir cadastro", isLoading = viewModel.isLoading, onClick = viewModel::submit)
    }
}

/** Date picker dialog; [onPicked] gets the chosen day, if any, before it closes. */
@Composable
internal fun DayPickerDialog(onDismiss: () -> Unit, onPicked: (LocalDate) -> Unit) {
    // Starts with no selection; confirming without picking a day just closes the dialog without
    // calling onPicked.
    val state = rememberDatePickerState()
    // Confirm reads the picked millis at UTC so the day does not shift with the device time zone.
    // For example, midnight UTC read in a UTC−3 zone would fall on the previous evening, one day
    // early.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                // O seletor devolve meia-noite UTC do dia escolhido.
                state.selectedDateMillis?.let { onPicked(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()) }
                onDismiss()
            }, content = ComposableSingletonsCompleteProfileScreen.okLabel)
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = ComposableSingletonsCompleteProfileScreen.cancelLabel)
        },
    ) { DatePicker(state = state) }
}
