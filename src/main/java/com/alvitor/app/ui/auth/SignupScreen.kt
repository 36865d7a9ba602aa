/*
 * Builds the signup form for a Compose screen whose field values, flags and sign-up action all
 * live on SignupViewModel, while the composable keeps only a local flag for the date-picker
 * dialog. Input flows from text fields, the date dialog and the consent checkbox into view-model
 * properties, and the button hands off to signUp. Afterwards the screen reacts to view-model
 * flags: a success flag leaves for the router, a pending-confirmation flag swaps the form for a
 * message, and a minor flag adds the guardian-consent block.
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alvitor.app.ui.components.AuthCard
import com.alvitor.app.ui.components.AuthErrorBanner
import com.alvitor.app.ui.components.AuthTextField
import com.alvitor.app.ui.components.PrimaryAuthButton
import com.alvitor.app.ui.theme.gold
import com.alvitor.app.ui.theme.pitchBright
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

@Composable
fun SignupScreen(navController: NavHostController, viewModel: SignupViewModel = hiltViewModel()) {
    // Held with remember, so the dialog flag resets whenever this composable leaves composition.
    var showDatePicker by remember { mutableStateOf(false) }

    // The effect restarts each time signUpSucceeded changes, and it also runs on first composition
    // while the flag is false, which is why the value is checked again inside.
    LaunchedEffect(viewModel.signUpSucceeded) {
        if (viewModel.signUpSucceeded) {
            // Popping signup inclusively removes it from the back stack, so pressing back on the
            // router does not reopen the form.
            navController.navigate("router") { popUpTo("signup") { inclusive = true } }
        }
    }

    if (showDatePicker) {
        // The picker state is created inside the if, so it is dropped when the dialog closes and
        // each opening starts with no preselected date.
        val state = rememberDatePickerState()
        DatePickerDialog(
            onDismissRequest = { showDatePicker = false },
            confirmButton = {
                TextButton(onClick = {
                    state.selectedDateMillis?.let {
                        // The picker reports the chosen day as UTC midnight, so reading it at UTC
                        // keeps the same calendar day. Read in a zone three hours behind UTC, that
                        // instant falls on the previous evening and would store the day before. A
                        // null selection leaves birthDate unchanged, though the dialog still
                        // closes.
                        viewModel.birthDate = Instant.ofEpochMilli(it)
                            .atZone(ZoneOffset.UTC).toLocalDate()
                    }
                    showDatePicker = false
                }) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = { showDatePicker = false }) { Text("Cancelar") } }
        ) { DatePicker(state = state) }
    }

    AuthCard(title = "Atleta em evolução", subtitle = "Criar conta") {
        // Once signup needs email confirmation, the whole form is replaced by this notice and a
        // link to login.
        if (viewModel.pendingEmailConfirmation) {
            Text(
                "Cadastro criado! Verifique seu e-mail para confirmar a conta antes de entrar.",
                modifier = Modifier.fillMaxWidth()
                    .background(pitchBright.copy(alpha = 0.12f), RoundedCornerShape(4.dp))
                    .padding(12.dp),
                color = pitchBright
            )
            Spacer(Modifier.height(16.dp))
            // Signup is removed from the back stack here, just as on success.
            TextButton(onClick = {
                navController.navigate("login") { popUpTo("signup") { inclusive = true } }
            }) { Text("Ir para o login") }
        } else {
            // The banner is composed only while errorMessage is non-null.
            viewModel.errorMessage?.let { AuthErrorBanner(it, Modifier.padding(bottom = 16.dp)) }

            AuthTextField(viewModel.fullName, { viewModel.fullName = it }, "Nome completo")
            OutlinedButton(
                onClick = { showDatePicker = true },
                modifier = Modifier.fillMaxWidth().padding(bottom = 14.dp)
            ) {
                // Shows the stored date as day/month/year, or the field label while no date is
                // set.
                Text(viewModel.birthDate?.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) ?: "Data de nascimento")
            }

            // LGPD - exige autorização do responsável quando o atleta é menor de idade
            if (viewModel.isMinor) {
                // Visibility follows the isMinor value exposed by the view model.
                GuardianConsentSection(viewModel)
            }

            AuthTextField(viewModel.email, { viewModel.email = it }, "E-mail", keyboardType = KeyboardType.Email)
            AuthTextField(
                viewModel.password,
                { viewModel.password = it },
                "Senha",
                keyboardType = KeyboardType.Password,
                visualTransformation = PasswordVisualTransformation()
            )

            // The button runs the view model's signUp directly and shows its loading state from
            // isLoading.
            PrimaryAuthButton("Criar conta", isLoading = viewModel.isLoading, onClick = viewModel::signUp)
            Spacer(Modifier.height(20.dp))
            Row {
                Text("Já tem conta? ", color = Color.White.copy(alpha = 0.6f))
                // Unlike the confirmation link, this navigation keeps signup on the back stack, so
                // back returns to the form.
                TextButton(onClick = { navController.navigate("login") }) { Text("Entrar") }
            }
        }
    }
}

/**
 * Binds the guardian name, contact and consent checkbox straight to view-model properties, with no
 * local state.
 */
@Composable
private fun GuardianConsentSection(viewModel: SignupViewModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(gold.copy(alpha = 0.10f), RoundedCornerShape(4.dp))
            .border(1.dp, gold.copy(alpha = 0.4f), RoundedCornerShape(4.dp))
            .padding(16.dp)
    ) {
        Text("AUTORIZAÇÃO DO RESPONSÁVEL", color = gold, style = MaterialTheme.typography.labelLarge)
        Text(
            "Como o atleta é menor de idade, a LGPD exige autorização de um responsável legal para tratar esses dados.",
            modifier = Modifier.padding(top = 6.dp, bottom = 12.dp),
            color = Color.White.copy(alpha = 0.7f)
        )
        AuthTextField(viewModel.guardianName, { viewModel.guardianName = it }, "Nome do responsável")
        AuthTextField(viewModel.guardianContact, { viewModel.guardianContact = it }, "E-mail ou telefone do responsável")
        // Top alignment keeps the checkbox beside the first line when the consent text wraps.
        Row(verticalAlignment = Alignment.Top) {
            Checkbox(
                checked = viewModel.guardianConsentChecked,
                onCheckedChange = { viewModel.guardianConsentChecked = it },
                colors = CheckboxDefaults.colors(checkedColor = gold)
            )
            Text(
                CONSENT_TEXT,
                color = Color.White.copy(alpha = 0.8f),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
    // The spacer sits outside the bordered column, so the gap falls below the box rather than
    // inside it.
    Spacer(Modifier.height(14.dp))
}

/**
 * Concatenating string literals keeps this a compile-time constant; it is the consent text shown
 * next to the checkbox.
 */
internal const val CONSENT_TEXT =
    "Declaro que sou responsável legal por este atleta e autorizo o uso da plataforma " +
    "AlviTor, incluindo o tratamento de dados de desempenho esportivo, bem-estar " +
    "(sono, ansiedade, cansaço) e localização GPS durante partidas, conforme a Lei " +
    "Geral de Proteção de Dados (LGPD)."
