/*
 * Holds two fixed text lambdas for Row-based button slots, each tinted with the theme's gold
 * color.
 */
package com.alvitor.app.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.alvitor.app.ui.theme.gold

// TextButton labels shared by the login screen.
public object ComposableSingletonsLoginScreen {
    /**
     * Each access returns the same lambda instance, created when the object is first used.
     */
    internal val signUpLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Cadastre-se", color = gold)
    }

    internal val forgotPasswordLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Esqueceu a senha?", color = gold)
    }
}
