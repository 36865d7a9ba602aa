/*
 * Holds one fixed, gold-tinted text lambda with a RowScope receiver, for use as a Row-based
 * button's content.
 */
package com.alvitor.app.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.alvitor.app.ui.theme.gold

// TextButton label shared by the recover-password screen.
public object ComposableSingletonsRecoverPasswordScreen {
    /**
     * Created once with the object and reused on every access.
     */
    internal val backToLoginLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Voltar para o login",
            color = gold,
        )
    }
}
