package com.alvitor.app.data.settings

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * fila de `app_settings`. La forma de `value` depende de la clave, así que se
 * parsea como `JsonElement` y cada setting toma lo que necesita.
 */
@Serializable
private data class AppSettingRow(
    val key: String,
    val value: JsonElement
)

@Singleton
class SettingsRepository @Inject constructor(
    private val supabaseClient: SupabaseClient
) {

    /** Lee una configuración entera numérica; ante cualquier error devuelve `fallback`. */
    suspend fun getIntSetting(key: String, fallback: Int): Int {
        val row = try {
            // A failed request, a decode failure and a missing key all return fallback instead of
            // throwing.
            fetchRow(key)
        } catch (e: Exception) {
            return fallback
        } ?: return fallback
        return try {
            // jsonPrimitive throws when value is a JSON object or array, and intOrNull gives null
            // for non-integers such as 3.5. Both cases return fallback.
            row.value.jsonPrimitive.intOrNull
        } catch (e: Exception) {
            null
        } ?: fallback
    }

    /** Lee una configuración booleana; ante cualquier error devuelve `fallback`. */
    suspend fun getBooleanSetting(key: String, fallback: Boolean): Boolean {
        val row = try {
            fetchRow(key)
        } catch (e: Exception) {
            return fallback
        } ?: return fallback
        return try {
            row.value.jsonPrimitive.booleanOrNull
        } catch (e: Exception) {
            null
        } ?: fallback
    }

    private suspend fun fetchRow(key: String): AppSettingRow? {
        return supabaseClient.from("app_settings")
            .select {
                // Keys are not assumed unique; only the first row returned is used.
                filter { eq("key", key) }
            }
            .decodeList<AppSettingRow>()
            .firstOrNull()
    }
}
