package com.alvitor.app

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import java.net.HttpURLConnection
import java.net.URL
import java.util.prefs.Preferences
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import standin.backend.StandInBackend

/** The stand-in backend at the address of the app's settings, started once per test JVM. */
object Backend {
    val instance: StandInBackend by lazy {
        val url = ApplicationProvider.getApplicationContext<android.content.Context>().getString(R.string.supabase_url)
        StandInBackend(Uri.parse(url).port).start()
    }

    /** Creates an account through the auth API and opens its confirmation link, as a user would. */
    fun confirmedAccount(email: String, password: String = "segredo1", birthDate: String = "2000-01-01", name: String = "Ana Souza") {
        val body = buildJsonObject {
            put("email", email)
            put("password", password)
            put("data", buildJsonObject { put("full_name", name); put("role", "atleta"); put("birth_date", birthDate) })
        }
        call("POST", "/auth/v1/signup", body.toString())
        open(instance.mailbox.last())
    }

    fun open(link: String): Int = call("GET", link.substringAfter(instance.port.toString()), null)

    private fun call(method: String, path: String, body: String?): Int {
        val connection = URL("http://127.0.0.1:${instance.port}$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        body?.let {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { out -> out.write(it.toByteArray()) }
        }
        return connection.responseCode.also { connection.disconnect() }
    }
}

/** MainActivity as its users start it, with no session left from an earlier test. */
fun appRule(): Pair<TestRule, AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>> {
    val compose = createAndroidComposeRule<MainActivity>()
    val fresh = object : ExternalResource() {
        override fun before() {
            Backend.instance
            Preferences.userRoot().clear()
        }
    }
    return RuleChain.outerRule(fresh).around(compose) to compose
}

fun AndroidComposeTestRule<*, *>.waitForText(text: String, timeoutMillis: Long = 15_000) {
    waitUntil(timeoutMillis) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
}

fun AndroidComposeTestRule<*, *>.field(label: String): SemanticsNodeInteraction =
    onNode(hasSetTextAction() and hasText(label))

fun AndroidComposeTestRule<*, *>.type(label: String, text: String) {
    runCatching { field(label).performScrollTo() }
    field(label).performTextInput(text)
}

/** Scrolls to the control first where it sits in a scrolling screen, as a finger would. */
fun AndroidComposeTestRule<*, *>.tap(text: String) {
    val node = onNode(hasClickAction() and hasText(text))
    runCatching { node.performScrollTo() }
    node.performClick()
}

/** Signs in through the login screen and waits for the dashboard. */
fun AndroidComposeTestRule<*, *>.signIn(email: String, password: String = "segredo1") {
    waitForText("Bem-vindo de volta")
    type("E-mail", email)
    type("Senha", password)
    tap("Entrar")
    waitForText("SUAS PARTIDAS")
}
