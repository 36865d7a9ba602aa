/*
 * Checks where the app lands on start, with and without a confirmed account, and that a logout
 * without network keeps the dashboard and shows a message.
 */
package com.alvitor.app

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest {
    private val rules = appRule()

    @get:Rule
    val chain = rules.first
    private val app = rules.second

    @Test
    fun visitorWithoutSessionIsSentToLogin() {
        app.waitForText("Bem-vindo de volta")
    }

    @Test
    fun onboardedAthleteReachesDashboard() {
        Backend.confirmedAccount("start@example.com")
        app.signIn("start@example.com")
        app.waitForText("Olá, Ana")
        app.waitForText("ATLETA")
    }

    @Test
    fun logoutWithoutNetworkKeepsTheDashboardAndSaysSo() {
        Backend.confirmedAccount("sair@example.com")
        app.signIn("sair@example.com")
        // Stopping the server makes the logout fail. The finally block restarts it even if the
        // wait fails, and the in-memory data survives, so the second Sair succeeds.
        Backend.instance.stop()
        try {
            app.tap("Sair")
            app.waitForText("Não foi possível sair. Tente novamente.")
        } finally {
            Backend.instance.start()
        }
        app.tap("Sair")
        app.waitForText("Bem-vindo de volta")
    }
}
