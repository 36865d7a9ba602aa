/*
 * Helpers for end-to-end UI tests of MainActivity against a local HTTP backend. Backend starts
 * that server lazily on the port from the app's supabase_url resource, so the app reaches it
 * unchanged, and seeds data through the auth API or by inserting rows directly. freshStart empties
 * the backend and clears Java user preferences. appRule chains freshStart outside the Compose rule
 * so this happens before the activity launches. The compose extensions find controls by text or
 * label, wait for them to appear, and click through semantics.
 */
package com.alvitor.app

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.alvitor.app.data.remote.AuthInterceptor
import com.alvitor.app.data.remote.MobileApi
import com.alvitor.app.di.NetworkModule
import io.github.jan.supabase.SupabaseClient
import java.net.HttpURLConnection
import java.net.URL
import java.util.prefs.Preferences
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import standin.backend.StandInBackend

/** The stand-in backend at the address of the app's settings, started once per test JVM. */
object Backend {
    /**
     * lazy starts the server on first use and keeps it for the rest of the JVM; later tests share
     * it and rely on reset to empty it.
     */
    val instance: StandInBackend by lazy {
        val url = ApplicationProvider.getApplicationContext<android.content.Context>().getString(R.string.supabase_url)
        StandInBackend(Uri.parse(url).port).start()
    }

    /** Creates an account through the auth API and opens its confirmation link, as a user would. */
    fun confirmedAccount(email: String, password: String = "segredo1", birthDate: String = "2000-01-01", name: String = "Ana Souza"): String {
        val body = buildJsonObject {
            put("email", email)
            put("password", password)
            put("data", buildJsonObject { put("full_name", name); put("role", "atleta"); put("birth_date", birthDate) })
        }
        // The signup response code is not checked; if no mail was sent, mailbox.last() below
        // throws instead.
        call("POST", "/auth/v1/signup", body.toString())
        // Opening the newest mailed link is the step that confirms the account, so no other mail
        // may arrive between signup and this line.
        open(instance.mailbox.last())
        // Returns the id of the newest profiles row, taken to be the one this signup created.
        return instance.rows("profiles").last()["id"]!!.jsonPrimitive.content
    }

    /** A match of [atletaId], with the reports that the athlete has already filled. */
    fun match(atletaId: String, status: String = "em_andamento", assistant: String? = null, vararg phases: String): String {
        // When assistant is null, put writes a JSON null for that column.
        val match = instance.insertRow("matches", buildJsonObject {
            put("atleta_id", atletaId); put("date", "2026-12-10T15:00:00-03:00"); put("field_type", "campo"); put("status", status)
            put("assistente_anonimo_nome", assistant)
        })
        val id = match["id"]!!.jsonPrimitive.content
        // Only "pre" and "pos_atleta" have canned report content; getValue throws for any other
        // phase passed in phases.
        val content = mapOf(
            "pre" to buildJsonObject { put("sono", "4"); put("ansiedade", "2"); put("dores", ""); put("metas_taticas", "Passar mais") },
            "pos_atleta" to buildJsonObject { put("acertos", "Dois passes"); put("erros", "Chute fraco"); put("cansaco", "3"); put("dores_remanescentes", "") },
        )
        phases.forEach { phase ->
            instance.insertRow("match_contexts", buildJsonObject { put("match_id", id); put("phase", phase); put("content_text", content.getValue(phase)) })
        }
        return id
    }

    fun setting(key: String, value: kotlinx.serialization.json.JsonElement) =
        instance.insertRow("app_settings", buildJsonObject { put("key", key); put("value", value) })

    /**
     * Keeps what follows the port number in the link, turning an absolute link into the path call
     * expects. For example, a link on port 54321 ending in /auth/v1/verify?token=x becomes
     * /auth/v1/verify?token=x.
     */
    fun open(link: String): Int = call("GET", link.substringAfter(instance.port.toString()), null)

    private fun call(method: String, path: String, body: String?): Int {
        val connection = URL("http://127.0.0.1:${instance.port}$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        body?.let {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // doOutput must be set before the stream is opened for the body to be sent; GET calls
            // pass null and send no body.
            connection.outputStream.use { out -> out.write(it.toByteArray()) }
        }
        // Reading responseCode is what sends the request and waits for the reply; the code is kept
        // and returned after disconnecting.
        return connection.responseCode.also { connection.disconnect() }
    }
}

/** The app's web API as NetworkModule joins it, carrying the session of [client]. */
fun mobileApiOf(client: SupabaseClient): MobileApi {
    val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    // Built through the real NetworkModule providers, so the test's API client gets the app's base
    // URL, JSON settings and interceptor, working with the session of client.
    return NetworkModule.provideMobileApi(NetworkModule.provideRetrofit(context, NetworkModule.provideOkHttpClient(AuthInterceptor(client))))
}

/** An empty backend and no session left from an earlier test. */
fun freshStart(): TestRule = object : ExternalResource() {
    override fun before() {
        Backend.instance.reset()
        Preferences.userRoot().clear()
    }
}

/** MainActivity as its users start it, after [freshStart]. */
fun appRule(): Pair<TestRule, AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>> {
    val compose = createAndroidComposeRule<MainActivity>()
    // freshStart is the outer rule, so the reset runs before the compose rule launches the
    // activity. The pair gives the chain for the test's rule and the compose rule for
    // interactions.
    return RuleChain.outerRule(freshStart()).around(compose) to compose
}

fun AndroidComposeTestRule<*, *>.waitForText(text: String, timeoutMillis: Long = 15_000) {
    try {
        // Substring match, so any node whose text contains the given text counts; for example,
        // waiting for "SUAS" is satisfied by "SUAS PARTIDAS".
        waitUntil(timeoutMillis) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) {
        // What the screen showed instead, for the test report.
        onAllNodes(isRoot()).fetchSemanticsNodes().forEach { println(screenTexts(it)) }
        // Rethrows after printing the dump, so the test still fails with the original timeout.
        throw e
    }
}

/**
 * Matches only editable nodes whose text equals the label exactly, since substring matching is off
 * by default.
 */
fun AndroidComposeTestRule<*, *>.field(label: String): SemanticsNodeInteraction =
    onNode(hasSetTextAction() and hasText(label))

fun AndroidComposeTestRule<*, *>.type(label: String, text: String) {
    // Scrolling fails when the field is not inside a scrollable container; runCatching ignores
    // that, and typing goes ahead.
    runCatching { field(label).performScrollTo() }
    field(label).performTextInput(text)
}

/** Scrolls to the control where it sits in a scrolling list, then clicks it through its semantics action. */
fun AndroidComposeTestRule<*, *>.tap(text: String, substring: Boolean = false) {
    val matcher = hasClickAction() and hasText(text, substring)
    waitUntil(15_000) { onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
    // When several nodes match, the first one in tree order is clicked.
    val node = onAllNodes(matcher)[0]
    runCatching { node.performScrollTo() }
    // The semantics action invokes the click handler directly, so it works even where a touch
    // gesture at the node's position would miss.
    node.performSemanticsAction(SemanticsActions.OnClick)
}

/** Signs in through the login screen and waits for the dashboard. */
fun AndroidComposeTestRule<*, *>.signIn(email: String, password: String = "segredo1") {
    // The login screen's greeting signals that the login form is ready.
    waitForText("Bem-vindo de volta")
    type("E-mail", email)
    type("Senha", password)
    tap("Entrar")
    // "SUAS PARTIDAS" is the text that marks the dashboard as shown.
    waitForText("SUAS PARTIDAS")
}

/**
 * Depth-first: a node's own Text values come first, then its children's texts in child order.
 */
fun screenTexts(node: SemanticsNode): List<String> =
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { screenTexts(it) }
