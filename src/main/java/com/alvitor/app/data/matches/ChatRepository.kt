/*
 * Reads and writes a match's action plan and chat, querying Supabase tables by match_id directly
 * and routing plan generation, message delivery and chat closing through runMobileApiCall. Sending
 * first inserts the message row, then forwards the same trimmed text to the API.
 */
package com.alvitor.app.data.matches

import com.alvitor.app.data.remote.MobileApi
import com.alvitor.app.data.remote.SendChatMessageRequest
import com.alvitor.app.data.remote.runMobileApiCall
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ChatRepository @Inject constructor(
    private val supabaseClient: SupabaseClient,
    private val mobileApi: MobileApi,
) {
    /**
     * Returns the first decoded row, or null when the match has no plan.
     */
    suspend fun fetchPlan(matchId: String): ActionPlan? =
        supabaseClient
            .from("action_plans")
            .select(Columns.ALL) {
                filter { eq("match_id", matchId) }
            }
            .decodeAs<List<ActionPlan>>()
            .firstOrNull()

    suspend fun fetchMessages(matchId: String): List<ChatMessage> =
        supabaseClient
            .from("chat_messages")
            .select(Columns.ALL) {
                filter { eq("match_id", matchId) }
                order("created_at", Order.ASCENDING)
            }
            .decodeList<ChatMessage>()

    /**
     * Loads every message and counts on the client only those sent as "atleta" and flagged open.
     */
    suspend fun countOpenMessages(matchId: String): Int =
        fetchMessages(matchId)
            .count { it.sender == "atleta" && it.isOpenMessage }

    suspend fun generatePlan(matchId: String): String? =
        runMobileApiCall {
            mobileApi.generatePlan(matchId)
        }

    suspend fun sendMessage(matchId: String, text: String, isOpen: Boolean): String? {
        val cleanText = text.trim()
        // Whitespace-only input returns null without writing; trimming happens before the
        // 2000-character check, so "  hi  " is stored as "hi".
        if (cleanText.isEmpty()) return null
        if (cleanText.length > 2000) return "Mensagem longa demais."

        // This insert sits outside runMobileApiCall, so if it throws, the API is never called.
        supabaseClient
            .from("chat_messages")
            .insert(
                NewChatMessage(matchId, "atleta", cleanText, isOpen),
            )

        return runMobileApiCall {
            mobileApi.sendChatMessage(matchId, SendChatMessageRequest(cleanText, isOpen))
        }
    }

    suspend fun finishChat(matchId: String): String? =
        runMobileApiCall {
            mobileApi.finishChat(matchId)
        }
}
