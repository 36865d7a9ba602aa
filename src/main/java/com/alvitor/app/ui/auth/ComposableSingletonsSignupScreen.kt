/*
 * Holds four fixed text lambdas for Row-based button slots: the first two keep the theme's default
 * text color, and the last two use gold.
 */
package com.alvitor.app.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.alvitor.app.ui.theme.gold

// TextButton labels shared by the signup screen and its dialog.
public object ComposableSingletonsSignupScreen {
    /**
     * Shows the same text as the complete-profile label, but is a separate instance owned by this
     * object.
     */
    internal val okLabel: @Composable RowScope.() -> Unit = {
        Text(text = "OK")
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cancelar",
        )
    }

    internal val goToLoginLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Ir para o login", color = gold)
    }

    internal val signInLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Entrar", color = gold)
    }
}
