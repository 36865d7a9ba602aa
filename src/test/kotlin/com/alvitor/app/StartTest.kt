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
}
