package com.alvitor.app.data.auth

/**
 * Resultado de uma operação de autenticação. Desenhado para o cadastro poder dizer
 * "conta criada — confirme seu e-mail" (sem sessão) ou "você já está dentro" (com
 * sessão), dependendo de a confirmação de e-mail exigir ou não.
 */
sealed interface AuthOutcome {
    /** Operação concluída. [hasSession] = o usuário já está autenticado agora. */
    data class Success(val hasSession: Boolean) : AuthOutcome

    /** Operação falhou; [message] já está pronta para a UI exibir. */
    data class Error(val message: String) : AuthOutcome
}
