package com.alvitor.app

import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProfileTest {
    private val rules = appRule()

    @get:Rule
    val chain = rules.first
    private val app = rules.second

    @Test
    fun avatarPersistsAndAttributesAreRegeneratedThroughTheAdGate() {
        val atleta = Backend.confirmedAccount("perfil@example.com")
        val match = Backend.match(atleta, phases = arrayOf("pre"))
        Backend.instance.insertRow("match_events", buildJsonObject { put("match_id", match); put("event_type", "passe_certo") })
        app.signIn("perfil@example.com")
        app.tap("Perfil")
        app.waitForText("Ana Souza")
        app.waitForText("Ainda não geramos sua avaliação de atributos.")

        app.tap("🔥")
        app.waitUntil(10_000) { Backend.instance.rows("profiles").single()["avatar_icon"].toString() == "\"🔥\"" }

        app.tap("Gerar avaliação")
        app.waitForText("Baseado em 1 partida(s)")
        app.waitForText("Avaliação de 1 partida(s) e 1 registro(s) de jogo.")
        assertEquals("100", Backend.instance.rows("athlete_attributes").single()["passe"].toString())
        app.waitForText("Gerar nova avaliação")
    }
}
