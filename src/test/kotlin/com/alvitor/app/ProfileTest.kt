/*
 * Exercises the profile screen in two ways. Choosing an avatar writes it to the profile row.
 * Regenerating the attribute scores passes the ad gate, asks the web API to recompute them and
 * then reloads them. The second test builds ProfileViewModel by hand so that only the profile
 * reads fail.
 */
package com.alvitor.app

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alvitor.app.data.ads.AdsRepository
import com.alvitor.app.data.auth.AuthRepository
import com.alvitor.app.data.profile.ProfileRepository
import com.alvitor.app.data.settings.SettingsRepository
import com.alvitor.app.di.NetworkModule
import com.alvitor.app.ui.profile.ProfileViewModel
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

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
        // The avatar is saved after the tap, so the test polls the profile row until it holds the
        // chosen emoji.
        app.waitUntil(10_000) { Backend.instance.rows("profiles").single()["avatar_icon"].toString() == "\"🔥\"" }

        app.tap("Gerar avaliação")
        app.waitForText("Baseado em 1 partida(s)")
        app.waitForText("Avaliação de 1 partida(s) e 1 registro(s) de jogo.")
        // One passe_certo and no passe_errado give a pass score of 100 × 1 / (1 + 0) = 100.
        assertEquals("100", Backend.instance.rows("athlete_attributes").single()["passe"].toString())
        app.waitForText("Gerar nova avaliação")
    }

    @Test
    fun failedReloadAfterRegenerationEndsWithAMessage() {
        Backend.confirmedAccount("recarga@example.com")
        val client = NetworkModule.provideSupabaseClient(ApplicationProvider.getApplicationContext())
        runBlocking { AuthRepository(client).signIn("recarga@example.com", "segredo1") }
        // The regeneration reaches the server; the attributes are then read while the database is unreachable.
        val unreachable = createSupabaseClient("http://127.0.0.1:9", "anon") { install(Postgrest) }
        // ProfileRepository alone gets that client. Sign-in, the web API and the ad settings keep
        // the working one.
        val viewModel = ProfileViewModel(AuthRepository(client), ProfileRepository(unreachable), mobileApiOf(client), AdsRepository(SettingsRepository(client)))
        // The view model belongs to no screen, and Robolectric's main looper runs posted work only
        // when idled. Each poll therefore idles the looper before reading the flags.
        app.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); !viewModel.isLoading }
        viewModel.regenerateAttributes(app.activity)
        app.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); !viewModel.isRegenerating }
        // One stored attribute row shows the regeneration went through before the reload failed.
        assertEquals(1, Backend.instance.rows("athlete_attributes").size)
        assertEquals("Não foi possível carregar seus atributos. Tente novamente.", viewModel.errorMessage)
    }
}
