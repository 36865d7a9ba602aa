package com.alvitor.app.ui.navigation

/**
 * Routing destinations emitted by RouterViewModel.
 */
sealed interface RouterDestination {

    /** Loading state — no navigation */
    data object Loading : RouterDestination

    /** Routes to login screen */
    data object GoToLogin : RouterDestination

    /** Routes to dashboard */
    data object GoToDashboard : RouterDestination

    /** Routes to complete profile screen */
    data object GoToCompleteProfile : RouterDestination
}
