/*
 * Draws the password-recovery card from RecoverPasswordViewModel state. While requestSent is
 * false, it shows an email field bound to model.email and a button that calls requestReset. Once
 * requestSent becomes true, a confirmation notice replaces both of them. The spacer and the back
 * button sit outside the if/else, so they appear in both states. Tapping back pops the navigation
 * stack.
 */
package com.alvitor.app.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alvitor.app.ui.components.AuthCard
import com.alvitor.app.ui.components.AuthTextField
import com.alvitor.app.ui.components.PrimaryAuthButton
import com.alvitor.app.ui.theme.pitchBright

@Composable
fun RecoverPasswordScreen(
    navController: NavHostController,
    model: RecoverPasswordViewModel = hiltViewModel()
) {
    AuthCard(title = "Recuperar acesso", subtitle = "Esqueceu a senha?") {
        // Whenever the model flips requestSent, the whole branch recomposes, and the typed email
        // is no longer shown.
        if (model.requestSent) {
            Text(
                text = "Se esse e-mail estiver cadastrado, você vai receber um link de redefinição em instantes.",
                modifier = Modifier
                    .fillMaxWidth()
                    .background(pitchBright.copy(alpha = 0.12f), RoundedCornerShape(4.dp))
                    .padding(12.dp),
                color = pitchBright
            )
        } else {
            // The field writes each change straight into model.email, and that value is what
            // requestReset later uses.
            AuthTextField(
                value = model.email,
                onValueChange = { model.email = it },
                label = "E-mail",
                keyboardType = KeyboardType.Email
            )
            // The method reference passes requestReset itself, so it runs on every tap. isLoading
            // is passed along to the button as is.
            PrimaryAuthButton(
                text = "Enviar link",
                onClick = model::requestReset,
                isLoading = model.isLoading
            )
        }
        Spacer(Modifier.height(20.dp))
        TextButton(onClick = { navController.popBackStack() }) {
            Text("Voltar ao login", color = pitchBright)
        }
    }
}
