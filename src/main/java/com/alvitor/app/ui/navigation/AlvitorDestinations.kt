package com.alvitor.app.ui.navigation

/**
 * Índice centralizado de rotas do Alvitor.
 *
 * Rotas com `{matchId}` têm uma constante `*_PATTERN` e uma função que monta
 * o path real.
 */
object AlvitorDestinations {
    // Auth
    const val LOGIN = "login"
    const val SIGNUP = "signup"
    const val RECOVER_PASSWORD = "recover_password"
    const val COMPLETE_PROFILE = "complete_profile"

    // Main
    const val ROUTER = "router"
    const val DASHBOARD = "dashboard"

    // Profile
    const val PROFILE = "profile"

    // Match wizard
    const val NEW_MATCH = "matches/new"
    const val MATCH_DETAIL_PATTERN = "matches/{matchId}"

    /**
     * The id is inserted as given, so it must not contain '/' or '?', which would split the route.
     * Each builder must keep the same shape as its pattern.
     */
    fun matchDetail(matchId: String): String = "matches/$matchId"

    // Sub-telas do MatchHub
    const val PRE_JOGO_PATTERN = "matches/{matchId}/pre"
    const val POS_ATLETA_PATTERN = "matches/{matchId}/pos-atleta"
    const val CHAT_PATTERN = "matches/{matchId}/chat"
    const val DOCUMENTO_PATTERN = "matches/{matchId}/documento"

    fun preJogo(matchId: String): String = "matches/$matchId/pre"
    fun posAtleta(matchId: String): String = "matches/$matchId/pos-atleta"
    fun chat(matchId: String): String = "matches/$matchId/chat"
    fun documento(matchId: String): String = "matches/$matchId/documento"
}
