/*
 * Calls the repositories and helpers without any screen, each on the client NetworkModule builds,
 * to pin down their rules. These cover how web API failures become messages, how settings fall
 * back, what is refused before a write, how matches are listed and how ads are configured. Each
 * test seeds the backend directly and reads its tables back.
 */
package com.alvitor.app

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alvitor.app.data.ads.AdsRepository
import com.alvitor.app.data.auth.AuthRepository
import com.alvitor.app.data.matches.ActionPlan
import com.alvitor.app.data.matches.ChatRepository
import com.alvitor.app.data.matches.ChecklistTask
import com.alvitor.app.data.matches.MatchRepository
import com.alvitor.app.data.matches.PreJogoContent
import com.alvitor.app.data.profile.ProfileRepository
import com.alvitor.app.data.remote.MobileApiResult
import com.alvitor.app.data.remote.runMobileApiCall
import com.alvitor.app.data.settings.SettingsRepository
import com.alvitor.app.di.NetworkModule
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import java.io.IOException
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import retrofit2.HttpException
import retrofit2.Response

/** The rules the jobs rest on, through the repositories as NetworkModule joins them. */
@RunWith(AndroidJUnit4::class)
class RulesTest {
    @get:Rule
    val fresh = freshStart()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val client = NetworkModule.provideSupabaseClient(context)
    private val mobileApi = mobileApiOf(client)
    private val auth = AuthRepository(client)
    private val matches = MatchRepository(client)
    private val settings = SettingsRepository(client)

    /**
     * Builds the Retrofit exception that a failed call raises, with the given status and JSON
     * body, so runMobileApiCall can be fed each kind of failure.
     */
    private fun httpError(code: Int, body: String) =
        HttpException(Response.error<MobileApiResult>(code, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun mobileApiFailuresBecomeMessages() = runBlocking {
        // A 400 whose body has an error field gives that field's text; other fields are ignored.
        assertEquals("Texto do servidor", runMobileApiCall { throw httpError(400, """{"error":"Texto do servidor","extra":1}""") })
        // For 401 the body doesn't matter: even a non-JSON body gives the session message.
        assertEquals("Sessão expirada. Entre novamente.", runMobileApiCall { throw httpError(401, "não é json") })
        // A 503 with no error field gets the generic server message.
        assertEquals("O servidor teve um problema ao processar. Tente novamente em instantes.", runMobileApiCall { throw httpError(503, "{}") })
        assertEquals("Não foi possível conectar. Verifique sua internet e tente novamente.", runMobileApiCall { throw IOException() })
        // A network IOException and any other exception get different messages.
        assertEquals("Não foi possível concluir. Tente novamente.", runMobileApiCall { throw IllegalStateException() })
        // A call that returns normally gives back the text its result carries.
        assertEquals("recusado", runMobileApiCall { MobileApiResult("recusado") })
    }

    @Test
    fun settingsFallBackWhenMissingOrOfAnotherShape() = runBlocking {
        Backend.setting("limite", JsonPrimitive(7))
        Backend.setting("fracao", JsonPrimitive(3.5))
        Backend.setting("objeto", buildJsonObject { put("a", 1) })
        Backend.setting("ligado", JsonPrimitive(true))
        assertEquals(7, settings.getIntSetting("limite", 4))
        // Only a whole number counts: 3.5, an object and a missing key all give the default 4.
        assertEquals(4, settings.getIntSetting("fracao", 4))
        assertEquals(4, settings.getIntSetting("objeto", 4))
        assertEquals(4, settings.getIntSetting("ausente", 4))
        assertEquals(true, settings.getBooleanSetting("ligado", false))
        // An integer is not read as a boolean, so limite gives the default false.
        assertEquals(false, settings.getBooleanSetting("limite", false))
    }

    @Test
    fun mobileApiCallsCarryTheSessionBearer() = runBlocking {
        val atleta = Backend.confirmedAccount("bearer@example.com")
        val match = Backend.match(atleta)
        val chat = ChatRepository(client, mobileApi)
        // Before sign-in there is no session to send, so the web API answers 401, which becomes
        // the session message.
        assertEquals("Sessão expirada. Entre novamente.", chat.finishChat(match))
        auth.signIn("bearer@example.com", "segredo1")
        // null means the finish succeeded. The row shows it was applied to this match.
        assertNull(chat.finishChat(match))
        assertEquals("concluida", Backend.instance.rows("matches").single()["status"]!!.jsonPrimitive.content)
    }

    @Test
    fun chatMessagesAreCheckedBeforeAnythingIsStoredAndPlansWaitForBothReports() = runBlocking {
        val atleta = Backend.confirmedAccount("mensagem@example.com")
        val match = Backend.match(atleta, phases = arrayOf("pre"))
        auth.signIn("mensagem@example.com", "segredo1")
        val chat = ChatRepository(client, mobileApi)
        // A blank message returns null without an error. With the empty table below, this shows
        // nothing was stored for it.
        assertNull(chat.sendMessage(match, "   ", isOpen = true))
        // A 2001-character message is refused with a message instead of being sent.
        assertEquals("Mensagem longa demais.", chat.sendMessage(match, "a".repeat(2001), isOpen = true))
        assertTrue(Backend.instance.rows("chat_messages").isEmpty())
        // Only the pre-game report was seeded, so the plan is refused. StandInBackend answers 409
        // with exactly this text.
        assertEquals("Preencha o Pré-Jogo e o Pós-Jogo antes de gerar o plano.", chat.generatePlan(match))
        assertNull(chat.fetchPlan(match))
    }

    @Test
    fun dashboardListsThe20NewestMatches() = runBlocking {
        val atleta = Backend.confirmedAccount("muitas@example.com")
        // The 21 matches fall on consecutive days. %02d pads the day so that ordering by text,
        // which StandInBackend does, agrees with date order.
        repeat(21) { day ->
            Backend.instance.insertRow("matches", buildJsonObject {
                put("atleta_id", atleta); put("date", "2026-11-%02dT10:00:00-03:00".format(day + 1)); put("field_type", "campo")
            })
        }
        val listed = matches.fetchMatches(atleta)
        // Newest first, with 20 kept: day 21 comes first, day 2 last, and day 1 is dropped.
        assertEquals(20, listed.size)
        assertEquals("2026-11-21T10:00:00-03:00", listed.first().date)
        assertEquals("2026-11-02T10:00:00-03:00", listed.last().date)
    }

    @Test
    fun preGameIsOneRowPerMatchAndChecklistIgnoresUnknownTask() = runBlocking {
        val atleta = Backend.confirmedAccount("upsert@example.com")
        val match = Backend.match(atleta)
        matches.savePreJogo(match, PreJogoContent("2", "", "5", ""))
        matches.savePreJogo(match, PreJogoContent("4", "joelho", "1", "Marcar"))
        // The second save replaced the first in a single row. StandInBackend merges a POST into an
        // existing row only when conflict columns are named and merge-duplicates is asked, so one
        // row shows savePreJogo upserts.
        assertEquals(mapOf("sono" to "4", "dores" to "joelho", "ansiedade" to "1", "metas_taticas" to "Marcar"), matches.fetchContexts(match).single().contentText)

        Backend.instance.insertRow("action_plans", buildJsonObject { put("id", "plano"); put("match_id", match); put("plan_text", "P") })
        // Index 3 is beyond a one-task list, and no write follows.
        matches.toggleChecklistTask(ActionPlan("plano", "P", listOf(ChecklistTask("t", false))), 3)
        // The row was inserted without tasks_checklist, so the missing key reads as Kotlin null.
        assertEquals(null, Backend.instance.rows("action_plans").single()["tasks_checklist"])
    }

    @Test
    fun unknownAvatarIsRefusedBeforeAnyWrite() = runBlocking {
        val atleta = Backend.confirmedAccount("avatar@example.com")
        // The inner runBlocking is needed because assertThrows takes a plain block, not a suspend
        // function.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { ProfileRepository(client).updateAvatarIcon(atleta, "🐱") } }
        // avatar_icon stays JSON null, which prints as "null".
        assertEquals("null", Backend.instance.rows("profiles").single()["avatar_icon"].toString())
    }

    @Test
    fun adGateIsSkippedWhileAdsAreOffAndChildDirectedForMinors() = runBlocking {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ads = AdsRepository(settings)
        // MobileAds keeps one configuration for the whole process, so it is reset here to give the
        // checks a known start.
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().build())
        // With ads off the gate passes without touching the configuration, so the tag stays
        // unspecified.
        assertTrue(ads.maybeShowRewardedAd(activity, isMinor = true))
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED, MobileAds.getRequestConfiguration().tagForChildDirectedTreatment)

        Backend.setting("ads_enabled", JsonPrimitive(true))
        // With ads on, a minor's requests get both the child-directed and the under-age tags set
        // to true.
        assertTrue(ads.maybeShowRewardedAd(activity, isMinor = true))
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, MobileAds.getRequestConfiguration().tagForChildDirectedTreatment)
        assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE, MobileAds.getRequestConfiguration().tagForUnderAgeOfConsent)
    }
}
