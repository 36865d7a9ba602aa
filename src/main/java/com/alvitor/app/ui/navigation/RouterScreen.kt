/*
 * Turns the destination state of RouterViewModel into a single navigation. The state flow is
 * collected as Compose state, and a keyed effect maps each non-loading value to a route string.
 * The spinner stays visible until that navigation replaces this screen.
 */
package com.alvitor.app.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController

/**
 * Shows a progress indicator and navigates to the route of the current
 * destination, removing the router from the back stack.
 */
@Composable
fun RouterScreen(
    navController: NavHostController,
    viewModel: RouterViewModel = hiltViewModel()
) {
    val destination by viewModel.destination.collectAsState()

    // Keyed on destination, the effect restarts only when the value changes, so ordinary
    // recomposition does not navigate again.
    LaunchedEffect(destination) {
        val route = when (destination) {
            // Loading leaves the effect without navigating, keeping the spinner on screen.
            RouterDestination.Loading          -> return@LaunchedEffect
            RouterDestination.GoToLogin        -> "login"
            RouterDestination.GoToCompleteProfile -> "complete_profile"
            RouterDestination.GoToDashboard    -> "dashboard"
        }
        navController.navigate(route) {
            // Inclusive popUpTo removes "router" itself, so pressing back from the new screen does
            // not return here.
            popUpTo("router") { inclusive = true }
        }
    }

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
    }
}
