/*
 * Shared Compose building blocks for the sign-in and form screens, all drawn in the app's palette.
 * Values, selections and click handlers come from the caller, so view models own every piece of
 * input and these functions only draw it and report changes. The buttons take an isLoading flag
 * and disable themselves while it is true, which is how screens block repeat taps during a
 * request. AuthCard supplies the dark full-screen scrolling frame, and screens place their form
 * inside it through its ColumnScope content.
 */
package com.alvitor.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.alvitor.app.ui.theme.chalkLine
import com.alvitor.app.ui.theme.gold
import com.alvitor.app.ui.theme.night
import com.alvitor.app.ui.theme.pitch

/** Cartão escuro das telas de autenticação: rótulo, título, subtítulo e o formulário. */
@Composable
fun AuthCard(
    title: String,
    subtitle: String? = null,
    actionLabel: String? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Modifier order matters here. The background paints edge to edge first, systemBarsPadding
    // then keeps content clear of the status and navigation bars, and the padding sits inside the
    // scroll so it scrolls with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(night)
            .systemBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
    ) {
        // Optional small label above the title, always shown in upper case; nothing is drawn when
        // it is null.
        actionLabel?.let { Text(it.uppercase(), color = gold, style = MaterialTheme.typography.labelLarge) }
        Text(title, color = Color.White, style = MaterialTheme.typography.headlineMedium, modifier = Modifier.padding(top = 4.dp))
        subtitle?.let { Text(it, color = Color.White.copy(alpha = 0.7f), style = MaterialTheme.typography.bodyMedium) }
        // The caller's content runs in this inner Column's ColumnScope, so it stacks vertically
        // under the header, 24dp below it.
        Column(modifier = Modifier.fillMaxWidth().padding(top = 24.dp), content = content)
    }
}

@Composable
fun AuthErrorBanner(message: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so spacing passed in, such as bottom padding, sits
    // outside the tinted background.
    Text(
        text = message,
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.error.copy(alpha = 0.12f), RoundedCornerShape(4.dp))
            .padding(12.dp),
        color = MaterialTheme.colorScheme.error,
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
fun AuthTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // singleLine keeps Enter from adding new lines. keyboardType only picks the soft keyboard
    // layout and does not filter what is typed. visualTransformation changes only what is
    // displayed, not the value passed to onValueChange.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        visualTransformation = visualTransformation,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color.White,
            unfocusedTextColor = Color.White,
            focusedBorderColor = gold,
            unfocusedBorderColor = chalkLine.copy(alpha = 0.5f),
            focusedLabelColor = gold,
            unfocusedLabelColor = Color.White.copy(alpha = 0.7f),
        ),
        modifier = Modifier.fillMaxWidth().padding(bottom = 14.dp),
    )
}

/** Botão principal; enquanto [isLoading], mostra um indicador no lugar do texto e não aceita toques. */
@Composable
fun PrimaryAuthButton(text: String, onClick: () -> Unit, isLoading: Boolean) {
    // A disabled Button ignores clicks, so onClick cannot fire again while a request started by it
    // is still loading.
    Button(
        onClick = onClick,
        enabled = !isLoading,
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(containerColor = gold, contentColor = night),
        modifier = Modifier.fillMaxWidth(),
    ) {
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = night, strokeWidth = 2.dp)
        } else {
            Text(text)
        }
    }
}

@Composable
fun GoogleAuthButton(onClick: () -> Unit, isLoading: Boolean) {
    // Uses the same isLoading as the primary button, so a screen can lock both during one sign-in
    // attempt.
    OutlinedButton(
        onClick = onClick,
        enabled = !isLoading,
        shape = RoundedCornerShape(4.dp),
        modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
    ) {
        Text("G", color = gold, style = MaterialTheme.typography.titleMedium)
        Text("Entrar com o Google", color = Color.White, modifier = Modifier.padding(start = 12.dp))
    }
}

@Composable
fun LegoTopAppBar(title: String) {
    TopAppBar(title = { Text(title, style = MaterialTheme.typography.titleLarge) })
}

/** Escolha de 1 a 5; o valor marcado fica destacado. */
@Composable
fun ScaleSelector(label: String, value: Int?, onValueChange: (Int) -> Unit, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth()) {
        Text(label, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(bottom = 8.dp))
        // Each option has weight 1, so the five buttons split the row width equally.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            (1..5).forEach { n ->
                val selected = n == value
                // A value that is null or outside 1..5 leaves every button unselected. Tapping the
                // button that is already selected calls onValueChange again with the same number.
                OutlinedButton(
                    onClick = { onValueChange(n) },
                    shape = RoundedCornerShape(4.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = if (selected) pitch else Color.Transparent,
                        contentColor = if (selected) Color.White else night,
                    ),
                    modifier = Modifier.weight(1f),
                ) { Text("$n") }
            }
        }
    }
}
