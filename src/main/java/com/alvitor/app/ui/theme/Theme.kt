package com.alvitor.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Azul-noite: texto principal e fundo dos cartões escuros. */
val night = Color(0xFF0E1A2B)

/** Dourado: destaques e chamadas para ação. */
val gold = Color(0xFFE3B23C)

/** Verde do gramado: estados concluídos e botões principais. */
val pitch = Color(0xFF1B7F4B)

/** Verde claro, legível sobre o fundo escuro. */
val pitchBright = Color(0xFF4CD98A)

/** Cinza das linhas de giz: bordas e grades. */
val chalkLine = Color(0xFFD5DBE3)

private val AlvitorColors = lightColorScheme(
    primary = pitch,
    onPrimary = Color.White,
    secondary = gold,
    onSecondary = night,
    background = Color(0xFFF3F5F8),
    onBackground = night,
    surface = Color.White,
    onSurface = night,
    error = Color(0xFFC62828),
)

@Composable
fun AlvitorTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = AlvitorColors, content = content)
}
