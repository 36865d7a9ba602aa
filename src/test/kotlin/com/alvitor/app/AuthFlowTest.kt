/*
 * Drives the sign-in, sign-up, Google sign-in and password recovery screens by tapping and typing
 * into nodes found by their visible Portuguese labels. It then checks the rows and mailbox that
 * Backend.instance exposes. A changed label on screen breaks these tests even when the behaviour
 * is unchanged. Values read from rows are compared through toString, which keeps the quotes of a
 * JSON string, so a stored name reads "\"Rita Souza\"". The last test bypasses the screens and
 * calls AuthRepository directly on the client that NetworkModule builds.
 */
package com.alvitor.app

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alvitor.app.data.auth.AuthOutcome
import com.alvitor.app.data.auth.AuthRepository
import com.alvitor.app.di.NetworkModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.google.ShadowCredentialManager

@RunWith(AndroidJUnit4::class)
class AuthFlowTest {
    private val rules = appRule()

    @get:Rule
    val chain = rules.first
    private val app = rules.second

    /** Picks the first day of the month shown: a child's birth date. */
    private fun pickBirthDateOfMinor() {
        app.tap("Data de nascimento")
        // Waits for the dialog's Cancelar button, so the day is tapped only once the date picker
        // is open.
        app.waitForText("Cancelar")
        // The leading space keeps days 11, 21 and 31 from matching: their labels have another
        // digit, not a space, before "1, ".
        app.tap(" 1, ", substring = true)
        app.onNodeWithText("OK").performClick()
    }

    private fun fillGuardian() {
        app.type("Nome do responsável", "Rita Souza")
        app.type("E-mail ou telefone do responsável", "rita@example.com")
        // onNode needs exactly one toggleable node on screen. Scrolling to it first brings it into
        // view before the click.
        app.onNode(isToggleable()).performScrollTo().performClick()
    }

    @Test
    fun signInShowsEachFailureMessage() {
        // The account exists and is confirmed, so the wrong-password attempt below fails on the
        // password alone.
        Backend.confirmedAccount("login@example.com")
        app.waitForText("Bem-vindo de volta")
        app.tap("Entrar")
        // Empty fields get their own message before any credentials are checked.
        app.waitForText("Preencha e-mail e senha.")
        app.type("E-mail", "login@example.com")
        app.type("Senha", "errada1")
        app.tap("Entrar")
        app.waitForText("E-mail ou senha inválidos.")

        app.tap("Criar conta")
        // This account stays unconfirmed because its mailed link is never opened. That is what
        // leads to the confirmation message at sign-in.
        signUpMinor("pendente@example.com")
        app.tap("Ir para o login")
        app.type("E-mail", "pendente@example.com")
        app.type("Senha", "segredo1")
        app.tap("Entrar")
        app.waitForText("Confirme seu e-mail antes de entrar")
    }

    private fun signUpMinor(email: String, password: String = "segredo1") {
        app.waitForText("Atleta em evolução")
        app.type("Nome completo", "Léo Lima")
        pickBirthDateOfMinor()
        fillGuardian()
        app.type("E-mail", email)
        app.type("Senha", password)
        app.tap("Criar conta")
        app.waitForText("Cadastro criado! Verifique seu e-mail")
    }

    @Test
    fun signUpOfMinorNotifiesGuardianAndAsksForConfirmation() {
        app.waitForText("Bem-vindo de volta")
        app.tap("Criar conta")
        signUpMinor("leo@example.com")
        // The newest profile row is the one this sign-up created. full_name is compared with its
        // quotes trimmed, the guardian name with them kept.
        val profile = Backend.instance.rows("profiles").last()
        assertEquals("Léo Lima", profile["full_name"].toString().trim('"'))
        assertEquals("\"Rita Souza\"", profile["responsavel_nome"].toString())
        assertEquals("\"Rita Souza\"", Backend.instance.rows("guardian_notices").last()["guardian_name"].toString())

        // The confirmation link opens the account.
        assertEquals(200, Backend.open(Backend.instance.mailbox.last()))
        app.tap("Ir para o login")
        app.signIn("leo@example.com")
        app.waitForText("Olá, Léo")
    }

    @Test
    fun signUpRefusesTakenEmailAndShortPassword() {
        Backend.confirmedAccount("tomado@example.com")
        app.waitForText("Bem-vindo de volta")
        app.tap("Criar conta")
        app.waitForText("Atleta em evolução")
        app.type("Nome completo", "Léo Lima")
        pickBirthDateOfMinor()
        fillGuardian()
        app.type("E-mail", "tomado@example.com")
        app.type("Senha", "123")
        app.tap("Criar conta")
        // StandInBackend checks for a taken e-mail before the password length. Getting the length
        // message here with a taken e-mail therefore points to the app refusing the
        // three-character password itself.
        app.waitForText("Informe um e-mail e uma senha com pelo menos 6 caracteres.")
        app.type("Senha", "456789")
        app.tap("Criar conta")
        // Six characters pass the length rule, so this attempt goes on to the taken-e-mail
        // refusal.
        app.waitForText("Esse e-mail já está cadastrado.")
    }

    @Test
    fun googleSignInOfNewAccountCompletesProfileThenReachesDashboard() {
        app.waitForText("Bem-vindo de volta")
        app.tap("Entrar com o Google")
        app.waitForText("Complete seu perfil")
        app.tap("Concluir cadastro")
        // A missing birth date is refused first. The guardian request is expected only after a
        // minor's birth date is picked.
        app.waitForText("Informe a data de nascimento do atleta.")
        pickBirthDateOfMinor()
        app.tap("Concluir cadastro")
        app.waitForText("Como o atleta é menor de idade")
        fillGuardian()
        app.tap("Concluir cadastro")
        app.waitForText("Olá, Atleta")
        // The notice carries the Google account's name as the athlete's name. The league row gets
        // bracket ate_12 from a birth date in the current month.
        assertEquals("\"Atleta Google\"", Backend.instance.rows("guardian_notices").last()["athlete_name"].toString())
        assertEquals("\"ate_12\"", Backend.instance.rows("engagement_leagues").last()["age_bracket"].toString())

        // A second sign-in of the same account goes straight to the dashboard.
        app.tap("Sair")
        app.waitForText("Bem-vindo de volta")
        app.tap("Entrar com o Google")
        app.waitForText("Olá, Atleta")
        // Exactly one profile with the Google account's name shows that the second sign-in reused
        // the account instead of creating another user.
        assertEquals(1, Backend.instance.rows("profiles").count { it["full_name"].toString() == "\"${ShadowCredentialManager.ACCOUNT_NAME}\"" })
    }

    @Test
    fun recoverPasswordAnswersTheSameForAnyEmail() {
        Backend.confirmedAccount("recupera@example.com")
        app.waitForText("Bem-vindo de volta")
        app.tap("Esqueceu a senha?")
        app.type("E-mail", "ninguem@example.com")
        app.tap("Enviar link")
        app.waitForText("Se esse e-mail estiver cadastrado")
        // The mailbox size is read only after the unknown address was tried, so the check below
        // counts the known address's mail alone.
        val sent = Backend.instance.mailbox.size
        app.tap("Voltar ao login")
        app.tap("Esqueceu a senha?")
        app.type("E-mail", "recupera@example.com")
        app.tap("Enviar link")
        app.waitForText("Se esse e-mail estiver cadastrado")
        // The known address adds exactly one recovery link, while the on-screen answer was the
        // same for both.
        assertEquals(sent + 1, Backend.instance.mailbox.size)
    }

    @Test
    fun updatePasswordNeedsSessionAndThenTakesTheNewPassword() = runBlocking {
        Backend.confirmedAccount("troca@example.com")
        // The repository runs outside any screen, so the calls below run in order inside
        // runBlocking.
        val repository = AuthRepository(NetworkModule.provideSupabaseClient(ApplicationProvider.getApplicationContext()))
        // With no session yet, the password change is refused.
        assertTrue(repository.updatePassword("novaSenha1") is AuthOutcome.Error)
        repository.signIn("troca@example.com", "segredo1")
        assertEquals(AuthOutcome.Success(hasSession = true), repository.updatePassword("novaSenha1"))
        repository.signOut()
        // After sign-out the old password fails, which shows the change reached the account and
        // not only the local session.
        assertEquals(AuthOutcome.Error("E-mail ou senha inválidos."), repository.signIn("troca@example.com", "segredo1"))
        assertEquals(AuthOutcome.Success(hasSession = true), repository.signIn("troca@example.com", "novaSenha1"))
    }
}
