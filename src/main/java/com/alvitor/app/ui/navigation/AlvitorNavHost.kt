/*
 * Builds the app's single navigation graph. One controller is created here and handed to every
 * screen, and the screens move between destinations by route string. The graph always opens on the
 * router destination. Five match routes share a matchId path segment, declared as a string
 * argument.
 */
package com.alvitor.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.alvitor.app.ui.auth.CompleteProfileScreen
import com.alvitor.app.ui.auth.LoginScreen
import com.alvitor.app.ui.auth.RecoverPasswordScreen
import com.alvitor.app.ui.auth.SignupScreen
import com.alvitor.app.ui.dashboard.DashboardScreen
import com.alvitor.app.ui.match.ChatScreen
import com.alvitor.app.ui.match.DocumentoScreen
import com.alvitor.app.ui.match.MatchDetailScreen
import com.alvitor.app.ui.match.NewMatchScreen
import com.alvitor.app.ui.match.PosAtletaScreen
import com.alvitor.app.ui.match.PreJogoScreen
import com.alvitor.app.ui.profile.ProfileScreen

@Composable
fun AlvitorNavHost() {
    // rememberNavController keeps the same controller and back stack across recompositions.
    val navController = rememberNavController()

    // Screens can only navigate to the route strings registered below. A misspelled route at a
    // call site fails at runtime, not at compile time.
    NavHost(
        navController = navController,
        startDestination = "router",
    ) {
        composable("router") { RouterScreen(navController) }
        composable("login") { LoginScreen(navController) }
        composable("signup") { SignupScreen(navController) }
        composable("recover_password") { RecoverPasswordScreen(navController) }
        composable("complete_profile") { CompleteProfileScreen(navController) }
        composable("dashboard") { DashboardScreen(navController) }
        composable("profile") { ProfileScreen(navController) }
        composable("matches/new") { NewMatchScreen(navController) }
        // For example, navigating to matches/42 fills matchId with "42". The screen receives only
        // the controller, so the id travels in the back stack entry's arguments.
        composable(
            route = "matches/{matchId}",
            arguments = listOf(navArgument("matchId") { type = NavType.StringType }),
        ) {
            MatchDetailScreen(navController)
        }

        // These routes append a fixed suffix, so matches/42/pre, matches/42/chat and the others
        // each carry the same matchId.
        composable(
            route = "matches/{matchId}/pre",
            arguments = listOf(navArgument("matchId") { type = NavType.StringType }),
        ) {
            PreJogoScreen(navController)
        }

        composable(
            route = "matches/{matchId}/pos-atleta",
            arguments = listOf(navArgument("matchId") { type = NavType.StringType }),
        ) {
            PosAtletaScreen(navController)
        }

        composable(
            route = "matches/{matchId}/chat",
            arguments = listOf(navArgument("matchId") { type = NavType.StringType }),
        ) {
            ChatScreen(navController)
        }

        composable(
            route = "matches/{matchId}/documento",
            arguments = listOf(navArgument("matchId") { type = NavType.StringType }),
        ) {
            DocumentoScreen(navController)
        }
    }
}
