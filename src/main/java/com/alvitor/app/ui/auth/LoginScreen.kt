/*
 * Renders the login form inside an AuthCard and keeps all form state in LoginViewModel. Field
 * edits are written back to the view model, and the buttons either call its login actions or
 * navigate to the recovery and sign-up routes. When the view model reports a successful login, the
 * screen navigates to the router.
 */
package com.alvitor.app.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alvitor.app.ui.components.AuthCard
import com.alvitor.app.ui.components.AuthErrorBanner
import com.alvitor.app.ui.components.AuthTextField
import com.alvitor.app.ui.components.GoogleAuthButton
import com.alvitor.app.ui.components.PrimaryAuthButton

@Composable
fun LoginScreen(navController: NavHostController, viewModel: LoginViewModel = hiltViewModel()) {
    val context = LocalContext.current

    // The effect restarts whenever loginSucceeded changes, and it also runs once on first
    // composition. The inner check keeps that first run, where the flag is false, from navigating.
    LaunchedEffect(viewModel.loginSucceeded) {
        if (viewModel.loginSucceeded) {
            // Popping "login" inclusively removes this screen from the back stack, so pressing
            // back from the router does not return to the form.
            navController.navigate("router") { popUpTo("login") { inclusive = true } }
        }
    }

    AuthCard(title = "Bem-vindo de volta", actionLabel = "Entrar") {
        viewModel.errorMessage?.let { msg ->
            AuthErrorBanner(message = msg, modifier = Modifier.padding(bottom = 16.dp))
        }

        // The Context is read once per composition from LocalContext and handed to the view model
        // at click time.
        GoogleAuthButton(onClick = { viewModel.loginWithGoogle(context) }, isLoading = viewModel.isLoading)

        // The fields are controlled: each keystroke is stored in the view model, and the field
        // only shows it after recomposition reads it back.
        AuthTextField(value = viewModel.email, onValueChange = { viewModel.email = it }, label = "E-mail", keyboardType = KeyboardType.Email)
        AuthTextField(value = viewModel.password, onValueChange = { viewModel.password = it }, label = "Senha", keyboardType = KeyboardType.Password, visualTransformation = PasswordVisualTransformation())

        Row(modifier = Modifier.padding(bottom = 16.dp), horizontalArrangement = Arrangement.Start) {
            TextButton(onClick = { navController.navigate("recover_password") }) {
                Text("Esqueceu a senha?", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodyMedium)
            }
        }

        // Both login buttons share isLoading, so either request shows the loading state on both.
        PrimaryAuthButton(text = "Entrar", onClick = viewModel::login, isLoading = viewModel.isLoading)

        Spacer(modifier = Modifier.height(20.dp))
        Row {
            Text("Ainda não tem conta? ", color = Color.White.copy(alpha = 0.6f))
            TextButton(onClick = { navController.navigate("signup") }) {
                Text("Criar conta", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
