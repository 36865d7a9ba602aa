/*
 * Reads and writes a user's match data in Supabase through Postgrest queries on the matches,
 * match_contexts, match_events and action_plans tables. Each method builds one query and decodes
 * the returned rows into model classes, and the class holds no state besides the client. Context
 * rows are keyed by match and phase, so each phase keeps at most one saved row per match.
 */
package com.alvitor.app.data.matches

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MatchRepository @Inject constructor(
    private val supabaseClient: SupabaseClient,
) {
    suspend fun createMatch(atletaId: String, dateIso: String, fieldType: FieldType): Match {
        // select() makes the insert return the stored row; first() throws if no row comes back.
        return supabaseClient.from("matches")
            .insert(listOf(NewMatch(atletaId, dateIso, fieldType.value))) { select() }
            .decodeList<Match>().first()
    }

    suspend fun fetchMatches(atletaId: String): List<Match> =
        supabaseClient.from("matches").select {
            filter { eq("atleta_id", atletaId) }
            // Newest first, capped at 20 rows.
            order("date", Order.DESCENDING)
            limit(20)
        }.decodeList()

    suspend fun fetchMatch(matchId: String): Match? =
        supabaseClient.from("matches").select {
            filter { eq("id", matchId) }
        }.decodeList<Match>().firstOrNull()

    suspend fun fetchDonePhases(matchId: String): Set<String> =
        supabaseClient.from("match_contexts").select(Columns.list("phase")) {
            filter { eq("match_id", matchId) }
        }.decodeList<MatchContextPhase>().map { it.phase }.toSet()

    suspend fun savePreJogo(matchId: String, content: PreJogoContent) {
        supabaseClient.from("match_contexts").upsert(
            listOf(PreJogoUpsert(matchId, "pre", content))
        ) { onConflict = "match_id,phase" }
    }

    suspend fun savePosAtleta(matchId: String, content: PosAtletaContent) {
        supabaseClient.from("match_contexts").upsert(
            listOf(PosAtletaUpsert(matchId, "pos_atleta", content))
        ) { onConflict = "match_id,phase" }
    }

    suspend fun fetchContexts(matchId: String): List<MatchContextRow> =
        supabaseClient.from("match_contexts").select {
            filter { eq("match_id", matchId) }
        }.decodeList()

    suspend fun fetchEvents(matchId: String): List<MatchEventRow> =
        supabaseClient.from("match_events").select(Columns.list("event_type", "motive")) {
            filter { eq("match_id", matchId) }
        }.decodeList()

    suspend fun fetchPlan(matchId: String): ActionPlan? =
        supabaseClient.from("action_plans").select {
            filter { eq("match_id", matchId) }
        }.decodeList<ActionPlan>().firstOrNull()

    suspend fun toggleChecklistTask(plan: ActionPlan, index: Int) {
        val updated = plan.tasksChecklist.toMutableList()
        // An out-of-range index returns without sending any request.
        val task = updated.getOrNull(index) ?: return
        updated[index] = task.copy(done = !task.done)
        // The whole checklist is rewritten, and the caller's plan object stays unchanged.
        supabaseClient.from("action_plans").update(ChecklistUpdate(updated)) {
            filter { eq("id", plan.id) }
        }
    }
}
