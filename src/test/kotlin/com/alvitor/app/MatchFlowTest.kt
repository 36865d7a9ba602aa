/*
 * Plays a match through the dashboard. It covers creating the match, filling the pre-game and
 * post-game reports, chatting with the mentor under the open-message limit and ad setting, and
 * opening the concluded match's document. Backend.match and Backend.setting seed matches, reports
 * and app settings directly, so most tests start midway through the flow. Assertions then read
 * back the rows the app wrote. A report is stored as a JSON object under content_text, keyed by
 * field names such as sono or erros.
 */
package com.alvitor.app

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MatchFlowTest {
    private val rules = appRule()

    @get:Rule
    val chain = rules.first
    private val app = rules.second

    /**
     * Several rating scales show the same numbers, so index chooses among the clickable nodes with
     * that text in screen order: 0 is the first scale, 1 the second.
     */
    private fun scale(value: String, index: Int) =
        app.onAllNodes(hasClickAction() and hasText(value))[index].performClick()

    @Test
    fun newMatchThenBothReportsUnlockTheChat() {
        Backend.confirmedAccount("partida@example.com")
        app.signIn("partida@example.com")
        app.waitForText("Nenhuma partida cadastrada ainda.")
        app.tap("+ Registrar Partida")
        app.tap("Hoje")
        // The leading space keeps days 11, 21 and 31 out, so day 1 of the month the picker opens
        // on is chosen. The date check below relies on it.
        app.tap(" 1, ", substring = true)
        app.onNodeWithText("OK").performClick()
        app.tap("Futsal")
        app.tap("Criar partida")
        app.waitForText("LINK DO ASSISTENTE")
        val match = Backend.instance.rows("matches").last()
        assertEquals("\"futsal\"", match["field_type"].toString())
        // With day 1 picked, the stored date must begin with day 1 of the current month, as
        // YYYY-MM-01.
        assertTrue(match["date"]!!.jsonPrimitive.content.startsWith(java.time.YearMonth.now().atDay(1).toString()))
        app.waitForText("Em andamento · Sem assistente até agora")
        // With no assistant linked, the chat waits for the athlete's two reports only.
        app.waitForText("Libera quando Pré-Jogo e Pós-Jogo do Atleta estiverem concluídos.")

        // Invite link, shown and copied.
        val token = match["invite_token"]!!.jsonPrimitive.content
        // Every new match gets a short random invite_token when its row is inserted, and the
        // screen must show that exact token.
        app.waitForText(token)
        app.tap("Copiar link")
        val clipboard = app.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the end of the copied link is checked: it must be the token, whatever base address
        // comes before it.
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.endsWith(token))

        app.tap("Pré-Jogo")
        app.tap("Salvar Pré-Jogo")
        // Saving with the sono and ansiedade scales unset is refused before anything is written.
        app.waitForText("Responda sono e ansiedade antes de salvar.")
        // This sets 4 on the first scale and 2 on the second. The assertion below then reads sono
        // back as the string "4".
        scale("4", 0)
        scale("2", 1)
        app.type("Quais são suas metas táticas pessoais para a partida?", "Passar mais")
        app.tap("Salvar Pré-Jogo")
        app.waitForText("✓ Concluída")

        app.tap("Pós-Jogo do Atleta")
        app.tap("Salvar Pós-Jogo")
        app.waitForText("Preencha acertos, erros e o nível de cansaço.")
        app.type("Acertos", "Dois passes")
        app.type("Erros", "Chute fraco")
        scale("3", 0)
        app.tap("Salvar Pós-Jogo")
        app.waitForText("💬 Abrir Chat da Partida")
        val contexts = Backend.instance.rows("match_contexts").filter { it["match_id"] == match["id"] }
        // single requires one row per phase for this match, so a report saved twice would fail
        // here.
        assertEquals("\"4\"", contexts.single { it["phase"].toString() == "\"pre\"" }["content_text"]!!.jsonObject["sono"].toString())
        assertEquals("\"Chute fraco\"", contexts.single { it["phase"].toString() == "\"pos_atleta\"" }["content_text"]!!.jsonObject["erros"].toString())
    }

    @Test
    fun chatThroughTheAdGateUntilTheLimitThenFinishToTheDocument() {
        // Turning ads on and capping open messages at 1 happens before sign-in, so the chat reads
        // both settings when it opens.
        val atleta = Backend.confirmedAccount("chat@example.com")
        Backend.match(atleta, phases = arrayOf("pre", "pos_atleta"))
        Backend.setting("ads_enabled", JsonPrimitive(true))
        Backend.setting("chat_open_message_limit", JsonPrimitive(1))
        app.signIn("chat@example.com")
        app.tap("Em andamento")
        app.tap("💬 Abrir Chat da Partida")
        app.waitForText("Chat com o Mentor")
        // An adult's ad request is not child-directed.
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE, MobileAds.getRequestConfiguration().tagForChildDirectedTreatment)

        app.waitForText("PLANO DE AÇÃO")
        // The counter starts at 0 of the limit of 1.
        app.waitForText("0/1 mensagens abertas usadas")
        app.type("Digite sua resposta...", "Fiquei nervoso no chute")
        app.onNodeWithContentDescription("Enviar").performClick()
        app.waitForText("Você disse: \"Fiquei nervoso no chute\"")
        app.waitForText("1/1 mensagens abertas usadas")
        // This guided option is a checklist task. StandInBackend builds "Treinar: …" from the
        // post-game erros, so the seeded report's erros must be Chute fraco.
        app.tap("Treinar: Chute fraco")
        app.waitForText("Você disse: \"Treinar: Chute fraco\"")
        app.type("Digite sua resposta...", "Mais uma")
        app.onNodeWithContentDescription("Enviar").performClick()
        // This is the second open message. With it stored, StandInBackend counts 2 open athlete
        // messages, above the limit of 1, and refuses with 429; after the first the count was 1,
        // not above 1.
        app.waitForText("Você usou todas as mensagens abertas desta partida.")

        app.tap("Finalizar chat")
        app.waitForText("PLANO DE AÇÃO DO MENTOR")
        // Finishing the chat sets the match status to concluida.
        assertEquals("\"concluida\"", Backend.instance.rows("matches").last()["status"].toString())
        val messages = Backend.instance.rows("chat_messages").map { it["content"]!!.jsonPrimitive.content }
        // Rows keep insertion order, so the earliest stored message is the athlete's first one,
        // stored before any reply.
        assertEquals("Fiquei nervoso no chute", messages.first())
    }

    @Test
    fun concludedMatchOpensDocumentWithPlanCountsReportsAndPersistentChecklist() {
        val atleta = Backend.confirmedAccount("doc@example.com")
        val match = Backend.match(atleta, status = "concluida", phases = arrayOf("pre", "pos_atleta"))
        // Two passes with the same motive are shown below as "Livre: 2", plus one shot with no
        // motive.
        repeat(2) {
            Backend.instance.insertRow("match_events", buildJsonObject {
                put("match_id", match); put("event_type", "passe_certo"); put("motive", "livre")
            })
        }
        Backend.instance.insertRow("match_events", buildJsonObject { put("match_id", match); put("event_type", "finalizacao") })
        Backend.instance.insertRow("action_plans", buildJsonObject {
            put("match_id", match)
            put("plan_text", "Plano do Mentor para a partida.")
            put("tasks_checklist", buildJsonArray {
                add(buildJsonObject { put("text", "Treinar finalização"); put("done", false) })
                add(buildJsonObject { put("text", "Rever passes"); put("done", false) })
            })
        })
        app.signIn("doc@example.com")
        app.tap("Concluída")
        app.tap("📄 Abrir Documento da Partida")
        app.waitForText("Plano do Mentor para a partida.")
        app.waitForText("Passe Certo")
        app.waitForText("Livre: 2")
        app.waitForText("Finalização")
        // Sono and ansiedade come from the pre-game report that Backend.match seeded, each shown
        // out of 5.
        app.waitForText("Sono 4/5 · Ansiedade 2/5")
        app.waitForText("Acertos: Dois passes")
        app.waitForText("Partida sem Assistente")

        // Ticks only the second task.
        app.tap("Rever passes")
        // The write follows the tap asynchronously, so the test polls. done values are JSON
        // booleans and print without quotes, in task order.
        app.waitUntil(10_000) {
            Backend.instance.rows("action_plans").last()["tasks_checklist"]!!.jsonArray.map { it.jsonObject["done"].toString() } == listOf("false", "true")
        }
    }

    @Test
    fun withAnAssistantTheChatWaitsForAllFourPhases() {
        val atleta = Backend.confirmedAccount("assistente@example.com")
        Backend.match(atleta, assistant = "Beto", phases = arrayOf("pre", "pos_atleta"))
        app.signIn("assistente@example.com")
        app.tap("Em andamento")
        app.waitForText("Assistente vinculado")
        // With an assistant linked, the chat also waits for the assistant's phases, so the two
        // seeded reports leave it locked.
        app.waitForText("Libera quando as 4 fases estiverem concluídas.")
    }
}
