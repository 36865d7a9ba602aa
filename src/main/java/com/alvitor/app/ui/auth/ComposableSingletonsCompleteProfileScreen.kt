/*
 * Holds two fixed text lambdas with a RowScope receiver, ready to pass into a Row-based content
 * slot.
 */
package com.alvitor.app.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// TextButton labels shared by the complete-profile dialog.
public object ComposableSingletonsCompleteProfileScreen {
    /**
     * Sets no color, so the theme's default text color applies.
     */
    internal val okLabel: @Composable RowScope.() -> Unit = {
        Text(text = "OK")
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cancelar",
        )
    }
}
