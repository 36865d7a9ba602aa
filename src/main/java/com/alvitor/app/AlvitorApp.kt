/*
 * Root composable that shows the app's navigation graph inside the app's Material theme.
 */
package com.alvitor.app

import androidx.compose.runtime.Composable
import com.alvitor.app.ui.navigation.AlvitorNavHost
import com.alvitor.app.ui.theme.AlvitorTheme

@Composable
fun AlvitorApp() {
    AlvitorTheme {
        AlvitorNavHost()
    }
}
