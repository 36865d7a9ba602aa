package com.alvitor.app.data.auth

import android.util.Log
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.exception.AuthErrorCode
import io.github.jan.supabase.auth.exception.AuthRestException
import io.github.jan.supabase.auth.providers.Google
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.providers.builtin.IDToken
import io.github.jan.supabase.auth.status.SessionStatus
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Chamadas de autenticação do app: recebe as chamadas, repassa ao SDK do Supabase e
 * devolve um [AuthOutcome] amigável.
 */
@Singleton
class AuthRepository @Inject constructor(
    private val supabaseClient: SupabaseClient,
) {
    /** Estado de login exposto a quem precisar reagir. */
    val sessionStatus: StateFlow<SessionStatus>
        get() = supabaseClient.auth.sessionStatus

    /** Id do usuário logado (ou null). */
    val currentUserId: String?
        get() = supabaseClient.auth.currentUserOrNull()?.id

    /**
     * Cria a conta e, na mesma chamada de auth, envia o essencial (nome, papel, data de
     * nascimento + dados e aceite do responsável se menor de 18) no [data] do usuário.
     */
    suspend fun signUp(
        fullName: String,
        email: String,
        password: String,
        dateOfBirth: LocalDate,
        guardianName: String?,
        guardianContact: String?,
    ): AuthOutcome {
        // Uses today's date, so the same birth date can yield a minor today and an adult after the
        // 18th birthday.
        val minor = !isAdult(dateOfBirth)
        val userData = buildJsonObject {
            put("full_name", fullName)
            put("role", "atleta")
            put("birth_date", dateOfBirth.format(DateTimeFormatter.ISO_LOCAL_DATE))
            // Guardian fields are sent only for minors. A null name or contact is still written,
            // as JSON null, not omitted.
            if (minor) {
                put("responsavel_nome", guardianName)
                put("responsavel_contato", guardianContact)
                // The consent time is the device clock, with offset, at the moment the payload is
                // built, before the request is sent.
                put(
                    "consentimento_responsavel_em",
                    OffsetDateTime.now().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                )
            }
        }
        return try {
            supabaseClient.auth.signUpWith(Email) {
                this.email = email
                this.password = password
                this.data = userData
            }
            // With email confirmation required, sign-up returns without a session, so this reads
            // the session instead of assuming one.
            AuthOutcome.Success(hasSession = supabaseClient.auth.currentSessionOrNull() != null)
        } catch (e: Exception) {
            // statusCode exists only on AuthRestException. Network or other failures log
            // status=null.
            val code = (e as? AuthRestException)?.statusCode
            Log.e(TAG, "signUp falhou (HTTP status=$code)", e)
            AuthOutcome.Error(mapSignUpError(e))
        }
    }

    suspend fun signIn(email: String, password: String): AuthOutcome = try {
        supabaseClient.auth.signInWith(Email) {
            this.email = email
            this.password = password
        }
        // Unlike signUp, success here always reports a session.
        AuthOutcome.Success(hasSession = true)
    } catch (e: Exception) {
        Log.e(TAG, "signIn falhou", e)
        AuthOutcome.Error(mapSignInError(e))
    }

    /**
     * Entrada social via token OIDC do Google: troca o ID token (e o nonce cru usado
     * para o hash) por uma sessão.
     */
    suspend fun signInWithGoogleIdToken(idToken: String, rawNonce: String): AuthOutcome = try {
        supabaseClient.auth.signInWith(IDToken) {
            this.idToken = idToken
            provider = Google
            nonce = rawNonce
        }
        AuthOutcome.Success(hasSession = true)
    } catch (e: Exception) {
        Log.e(TAG, "signInWithGoogleIdToken falhou", e)
        // Every failure cause gets the same message.
        AuthOutcome.Error("Não foi possível entrar com o Google. Tente novamente.")
    }

    suspend fun signOut() {
        supabaseClient.auth.signOut()
    }

    /**
     * Pede o link de redefinição de senha por e-mail. Nunca revela se o e-mail existe:
     * erros são ignorados.
     */
    suspend fun requestPasswordReset(email: String) {
        try {
            // Success and failure look identical to the caller, so account existence is not
            // exposed.
            supabaseClient.auth.resetPasswordForEmail(email)
        } catch (_: Exception) {
            // Falhas ignoradas: não expõe existência/estado da conta.
        }
    }

    /** Troca a senha da sessão ativa. */
    suspend fun updatePassword(newPassword: String): AuthOutcome = try {
        supabaseClient.auth.updateUser { password = newPassword }
        AuthOutcome.Success(hasSession = true)
    } catch (_: Exception) {
        // Any failure, including having no active session, maps to this one message.
        AuthOutcome.Error("Não foi possível trocar sua senha. Peça um novo link.")
    }

    private fun mapSignInError(e: Exception): String {
        // Conta ainda não confirmada (quando a confirmação de e-mail está ligada).
        if ((e as? AuthRestException)?.errorCode == AuthErrorCode.EmailNotConfirmed) {
            return "Confirme seu e-mail antes de entrar — verifique sua caixa de entrada (e o spam)."
        }
        // Credenciais erradas e "usuário não encontrado" caem aqui, na mesma mensagem:
        // diferenciar vaza enumeração de e-mails cadastrados.
        return "E-mail ou senha inválidos."
    }

    private fun mapSignUpError(e: Exception): String =
        when ((e as? AuthRestException)?.errorCode) {
            AuthErrorCode.EmailExists -> "Esse e-mail já está cadastrado."
            AuthErrorCode.WeakPassword -> "Senha muito fraca. Use pelo menos 6 caracteres."
            else -> "Não foi possível concluir o cadastro. Tente novamente em instantes."
        }

    private companion object {
        const val TAG = "AuthRepository"
    }
}
