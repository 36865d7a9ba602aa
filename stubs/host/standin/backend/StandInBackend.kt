// Stand-in for the app's servers, which can't be had here: Supabase (its auth API and the REST API of
// the tables that the repositories use) and the app's own web API (/api/mobile/...). One small HTTP
// server on this machine, at the address that the app's settings name (res/values/config.xml), over
// in-memory tables. The mentor's replies and action plans are plain text made from the athlete's own
// input, not an AI. E-mails (confirmation and recovery links) go to the log and to [mailbox].
package standin.backend

import com.alvitor.app.data.auth.ageBracket
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDate
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class StandInBackend(val port: Int) {
    private class HttpError(val status: Int, val body: JsonObject) : Exception()

    private class User(val id: String, var email: String, var password: String?, val metadata: JsonObject, var confirmed: Boolean)

    private val users = mutableListOf<User>()
    private val accessTokens = mutableMapOf<String, String>()
    private val refreshTokens = mutableMapOf<String, String>()
    private val pendingLinks = mutableMapOf<String, String>()
    private val tables = mutableMapOf<String, MutableList<JsonObject>>()

    /** Links "e-mailed" to users, newest last. */
    val mailbox = mutableListOf<String>()

    private lateinit var server: HttpServer

    fun start(): StandInBackend {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.executor = Executors.newCachedThreadPool { Thread(it, "stand-in-backend").apply { isDaemon = true } }
        server.createContext("/") { exchange -> serve(exchange) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    /** Empties the database, as a fresh project would have it. */
    @Synchronized
    fun reset() {
        users.clear()
        accessTokens.clear()
        refreshTokens.clear()
        pendingLinks.clear()
        tables.clear()
        mailbox.clear()
    }

    /** Rows of [table], as a test or the launcher would look them up in the database. */
    @Synchronized
    fun rows(table: String): List<JsonObject> = tables[table].orEmpty().toList()

    /** Puts a row in [table], as an administrator would (app settings, events recorded elsewhere). */
    @Synchronized
    fun insertRow(table: String, row: JsonObject) = insert(table, row)

    @Synchronized
    private fun serve(exchange: HttpExchange) {
        val (status, body) = try {
            route(exchange)
        } catch (e: HttpError) {
            e.status to e.body
        } catch (e: Exception) {
            System.err.println("stand-in backend: ${e.stackTraceToString()}")
            500 to buildJsonObject { put("error", "Erro interno do servidor.") }
        }
        val bytes = body?.toString()?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    private fun route(exchange: HttpExchange): Pair<Int, JsonElement?> {
        val path = exchange.requestURI.path
        val query = parseQuery(exchange.requestURI.rawQuery)
        val text = exchange.requestBody.readBytes().decodeToString()
        val body = if (text.isBlank()) null else Json.parseToJsonElement(text)
        // Only the bearer is read; the apikey header is never checked, whereas Supabase's gateway
        // refuses requests that lack one.
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val method = exchange.requestMethod
        return when {
            path.startsWith("/auth/v1/") -> auth(method, path.removePrefix("/auth/v1/"), query, body?.jsonObject, bearer)
            // The REST routes never see the bearer, so any caller reads and writes every row. On
            // Supabase the query runs under the token's role.
            path.startsWith("/rest/v1/") -> rest(method, path.removePrefix("/rest/v1/"), query, body, exchange.requestHeaders.getFirst("Prefer").orEmpty())
            path.startsWith("/api/mobile/") -> mobile(path.removePrefix("/api/mobile/"), body?.jsonObject, bearer)
            else -> throw HttpError(404, buildJsonObject { put("error", "Não encontrado.") })
        }
    }

    // ---- Auth (the calls supabase-kt makes) ----

    private fun auth(method: String, path: String, query: Map<String, String>, body: JsonObject?, bearer: String?): Pair<Int, JsonElement?> =
        when ("$method $path") {
            "POST signup" -> signUp(body!!)
            "POST token" -> when (query["grant_type"]) {
                "password" -> passwordSignIn(body!!)
                "id_token" -> idTokenSignIn(body!!)
                "refresh_token" -> {
                    val userId = refreshTokens.remove(body!!.string("refresh_token"))
                        ?: throw authError(400, "refresh_token_not_found", "Invalid Refresh Token")
                    200 to session(users.first { it.id == userId })
                }
                else -> throw authError(400, "validation_failed", "Unsupported grant type")
            }
            "GET verify" -> {
                // This answers 200 with JSON and opens no session. Supabase's verify link instead
                // redirects to the site address with a session attached.
                val userId = pendingLinks.remove(query["token"]) ?: throw authError(403, "otp_expired", "Link is invalid or has expired")
                users.first { it.id == userId }.confirmed = true
                200 to buildJsonObject { put("message", "E-mail confirmado.") }
            }
            "POST recover" -> {
                users.firstOrNull { it.email.equals(body!!.string("email"), ignoreCase = true) }?.let { send(it, "recovery") }
                200 to buildJsonObject { }
            }
            "GET user" -> 200 to userJson(userOf(bearer))
            "PUT user" -> {
                val user = userOf(bearer)
                // A new password equal to the old one is accepted here; Supabase's auth refuses it
                // as the same password.
                body!!.string("password")?.let { password ->
                    if (password.length < 6) throw weakPassword()
                    user.password = password
                }
                200 to userJson(user)
            }
            "POST logout" -> {
                // Only this access token is forgotten and the user's refresh tokens keep working.
                // Supabase's logout revokes the session's refresh tokens.
                accessTokens.remove(bearer)
                204 to null
            }
            else -> throw authError(404, "not_found", "Not found")
        }

    private fun signUp(body: JsonObject): Pair<Int, JsonElement> {
        val email = body.string("email").orEmpty().trim().lowercase()
        val password = body.string("password").orEmpty()
        if (users.any { it.email == email }) throw authError(422, "email_exists", "User already registered")
        if (password.length < 6) throw weakPassword()
        val metadata = body["data"] as? JsonObject ?: JsonObject(emptyMap())
        val user = createUser(email, password, metadata, confirmed = false)
        send(user, "signup")
        return 200 to userJson(user)
    }

    private fun passwordSignIn(body: JsonObject): Pair<Int, JsonElement> {
        val user = users.firstOrNull { it.email == body.string("email").orEmpty().trim().lowercase() }
        if (user == null || user.password != body.string("password")) {
            throw authError(400, "invalid_credentials", "Invalid login credentials")
        }
        if (!user.confirmed) throw authError(400, "email_not_confirmed", "Email not confirmed")
        return 200 to session(user)
    }

    /** Accepted when the token's nonce is the SHA-256 (hex) of the raw nonce sent with it. */
    private fun idTokenSignIn(body: JsonObject): Pair<Int, JsonElement> {
        // Only the nonce is checked, not the token's signature, issuer or audience. Supabase
        // verifies Google ID tokens against Google's keys.
        val claims = Json.parseToJsonElement(
            Base64.getUrlDecoder().decode(body.string("id_token").orEmpty().split(".").getOrElse(1) { "" }).decodeToString()
        ).jsonObject
        val expected = MessageDigest.getInstance("SHA-256").digest(body.string("nonce").orEmpty().toByteArray())
            .joinToString("") { "%02x".format(it) }
        if (claims.string("nonce") != expected) throw authError(400, "bad_oauth_callback", "Nonces mismatch")
        val email = claims.string("email").orEmpty().lowercase()
        val user = users.firstOrNull { it.email == email }
            ?: createUser(email, null, buildJsonObject { put("full_name", claims.string("name")) }, confirmed = true)
        return 200 to session(user)
    }

    /** Like the project's database trigger: every new user gets a profile and a league row. */
    private fun createUser(email: String, password: String?, metadata: JsonObject, confirmed: Boolean): User {
        val user = User(UUID.randomUUID().toString(), email, password, metadata, confirmed)
        users += user
        val birthDate = metadata.string("birth_date")
        insert("profiles", buildJsonObject {
            put("id", user.id)
            put("full_name", metadata.string("full_name"))
            put("role", metadata.string("role"))
            put("birth_date", birthDate)
            put("responsavel_nome", metadata.string("responsavel_nome"))
            put("responsavel_contato", metadata.string("responsavel_contato"))
            put("consentimento_responsavel_em", metadata.string("consentimento_responsavel_em"))
            put("onboarded", metadata.string("role") != null && birthDate != null)
            put("avatar_icon", JsonNull)
        })
        insert("engagement_leagues", buildJsonObject {
            put("atleta_id", user.id)
            put("age_bracket", birthDate?.let { ageBracket(LocalDate.parse(it)) })
        })
        return user
    }

    private fun send(user: User, type: String) {
        val token = UUID.randomUUID().toString()
        pendingLinks[token] = user.id
        val link = "http://127.0.0.1:$port/auth/v1/verify?token=$token&type=$type"
        mailbox += link
        println("stand-in backend: e-mail to ${user.email}: $link")
    }

    private fun session(user: User): JsonObject {
        val access = jwt(user)
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = user.id
        refreshTokens[refresh] = user.id
        return buildJsonObject {
            put("access_token", access)
            put("token_type", "bearer")
            put("expires_in", 3600)
            put("refresh_token", refresh)
            put("user", userJson(user))
        }
    }

    private fun jwt(user: User): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        // With alg none the token is unsigned, while Supabase signs its access tokens.
        val header = buildJsonObject { put("alg", "none"); put("typ", "JWT") }
        val payload = buildJsonObject {
            put("sub", user.id)
            put("email", user.email)
            put("role", "authenticated")
            put("exp", Instant.now().epochSecond + 3600)
            put("jti", UUID.randomUUID().toString())
        }
        return listOf(header, payload).joinToString(".", postfix = ".") { encoder.encodeToString(it.toString().toByteArray()) }
    }

    private fun userJson(user: User) = buildJsonObject {
        put("id", user.id)
        put("aud", "authenticated")
        put("role", "authenticated")
        put("email", user.email)
        // The confirmation time is always the epoch here; Supabase records when the e-mail was
        // actually confirmed.
        if (user.confirmed) put("email_confirmed_at", Instant.EPOCH.toString())
        put("user_metadata", user.metadata)
        put("app_metadata", buildJsonObject { put("provider", if (user.password == null) "google" else "email") })
    }

    private fun userOf(bearer: String?): User =
        accessTokens[bearer]?.let { id -> users.first { it.id == id } }
            ?: throw HttpError(401, buildJsonObject { put("code", 401); put("error_code", "no_authorization"); put("msg", "Sessão inválida.") })

    private fun authError(status: Int, code: String, message: String) =
        HttpError(status, buildJsonObject { put("code", status); put("error_code", code); put("msg", message) })

    private fun weakPassword() = HttpError(422, buildJsonObject {
        put("code", 422)
        put("error_code", "weak_password")
        put("msg", "Password should be at least 6 characters.")
        put("weak_password", buildJsonObject { put("reasons", buildJsonArray { add(JsonPrimitive("length")) }) })
    })

    // ---- REST over the tables (the calls Postgrest makes) ----

    private fun rest(method: String, table: String, query: Map<String, String>, body: JsonElement?, prefer: String): Pair<Int, JsonElement?> {
        // Every filter is treated as equality once an eq. prefix is stripped. A repeated column
        // keeps only its last value, and offset is dropped. PostgREST supports other operators,
        // combines repeated filters and applies offset.
        val filters = query.filterKeys { it !in setOf("select", "order", "limit", "offset", "columns", "on_conflict") }
            .mapValues { it.value.removePrefix("eq.") }
        val incoming = when (body) {
            is JsonArray -> body.map { it.jsonObject }
            is JsonObject -> listOf(body)
            else -> emptyList()
        }
        val written = when (method) {
            "GET" -> return 200 to JsonArray(select(table, filters, query))
            "POST" -> incoming.map { row ->
                val conflict = query["on_conflict"]?.split(",")
                val existing = conflict?.let { cols -> tables[table].orEmpty().firstOrNull { old -> cols.all { old[it] == row[it] } } }
                if (existing != null && "merge-duplicates" in prefer) replace(table, existing, JsonObject(existing + row)) else insert(table, row)
            }
            "PATCH" -> tables[table].orEmpty().filter { matches(it, filters) }.map { replace(table, it, JsonObject(it + incoming.single())) }
            else -> throw HttpError(405, buildJsonObject { put("message", "Method not allowed") })
        }
        // Every write answers 201, PATCH included. PostgREST answers a PATCH with 204, or 200 when
        // the rows are returned.
        return if ("return=representation" in prefer) 201 to JsonArray(written.map { project(it, query["select"]) }) else 201 to null
    }

    private fun select(table: String, filters: Map<String, String>, query: Map<String, String>): List<JsonObject> {
        var rows = tables[table].orEmpty().filter { matches(it, filters) }
        // This sorts by the column's text, not by its type; PostgREST orders numbers and dates by
        // value.
        query["order"]?.split(".")?.let { (column, direction) ->
            rows = rows.sortedBy { it.string(column) }
            if (direction == "desc") rows = rows.reversed()
        }
        query["limit"]?.toInt()?.let { rows = rows.take(it) }
        return rows.map { project(it, query["select"]) }
    }

    private fun matches(row: JsonObject, filters: Map<String, String>) =
        filters.all { (column, value) -> row.string(column) == value }

    /**
     * Only plain column names are kept. PostgREST's select also takes embedded resources, aliases
     * and casts.
     */
    private fun project(row: JsonObject, select: String?): JsonObject =
        if (select == null || select == "*") row else JsonObject(row.filterKeys { it in select.split(",").map(String::trim) })

    /** Fills what the database fills: ids, creation time, a match's invite token and status. */
    private fun insert(table: String, row: JsonObject): JsonObject {
        val defaults = buildJsonObject {
            put("id", UUID.randomUUID().toString())
            put("created_at", Instant.now().toString())
            if (table == "matches") {
                put("invite_token", UUID.randomUUID().toString().take(8))
                put("status", "em_andamento")
            }
        }
        val stored = JsonObject(defaults + row)
        tables.getOrPut(table) { mutableListOf() } += stored
        return stored
    }

    private fun replace(table: String, old: JsonObject, new: JsonObject): JsonObject {
        val rows = tables.getValue(table)
        rows[rows.indexOf(old)] = new
        return new
    }

    private fun update(table: String, row: JsonObject, changes: JsonObject) = replace(table, row, JsonObject(row + changes))

    // ---- The app's web API ----

    /** Notifying a guardian needs no session (it follows a sign-up awaiting confirmation); the rest do. */
    private fun mobile(path: String, body: JsonObject?, bearer: String?): Pair<Int, JsonElement?> {
        val parts = path.split("/")
        if (path == "auth/notify-guardian") {
            insert("guardian_notices", buildJsonObject {
                put("atleta_id", accessTokens[bearer])
                put("guardian_name", body?.string("guardianName"))
                put("athlete_name", body?.string("athleteName"))
            })
            return 200 to buildJsonObject { }
        }
        val user = userOf(bearer)
        if (path == "perfil/attributes") return 200 to computeAttributes(user)
        val match = tables["matches"].orEmpty().firstOrNull { it.string("id") == parts.getOrNull(1) && it.string("atleta_id") == user.id }
            ?: throw HttpError(404, buildJsonObject { put("error", "Partida não encontrada.") })
        val matchId = match.string("id")!!
        return when (parts.drop(2).joinToString("/")) {
            "chat" -> chat(matchId, body!!)
            "chat/finish" -> {
                update("matches", match, buildJsonObject { put("status", "concluida"); put("ended_at", Instant.now().toString()) })
                200 to buildJsonObject { }
            }
            "plan" -> 200 to plan(matchId, user)
            else -> throw HttpError(404, buildJsonObject { put("error", "Não encontrado.") })
        }
    }

    /** The app stores the athlete's message first; the open ones past the limit are refused. */
    private fun chat(matchId: String, body: JsonObject): Pair<Int, JsonElement> {
        val limit = tables["app_settings"].orEmpty().firstOrNull { it.string("key") == "chat_open_message_limit" }
            ?.get("value")?.jsonPrimitive?.contentOrNull?.toIntOrNull() ?: 4
        val messages = tables["chat_messages"].orEmpty().filter { it.string("match_id") == matchId }
        val openUsed = messages.count { it.string("sender") == "atleta" && it.string("is_open_message") == "true" }
        if (body["isOpen"]?.jsonPrimitive?.booleanOrNull == true && openUsed > limit) {
            throw HttpError(429, buildJsonObject { put("error", "Você usou todas as mensagens abertas desta partida. Encerre o chat para gerar o Documento da Partida.") })
        }
        val tasks = tables["action_plans"].orEmpty().firstOrNull { it.string("match_id") == matchId }
            ?.get("tasks_checklist")?.let { it as? JsonArray }?.mapNotNull { it.jsonObject.string("text") }.orEmpty()
        insert("chat_messages", buildJsonObject {
            put("match_id", matchId)
            put("sender", "mentor")
            put("content", "Você disse: \"${body.string("text")}\". Como isso aparece no seu próximo treino?")
            put("guided_options", JsonArray(tasks.take(2).map { JsonPrimitive(it) }))
            put("is_open_message", false)
        })
        return 200 to buildJsonObject { }
    }

    /** The plan is made once from the pre-game and post-game reports; 409 while either is missing. */
    private fun plan(matchId: String, user: User): JsonObject {
        if (tables["action_plans"].orEmpty().any { it.string("match_id") == matchId }) return buildJsonObject { }
        val contexts = tables["match_contexts"].orEmpty().filter { it.string("match_id") == matchId }
        val pre = contexts.firstOrNull { it.string("phase") == "pre" }?.get("content_text")?.jsonObject
        val pos = contexts.firstOrNull { it.string("phase") == "pos_atleta" }?.get("content_text")?.jsonObject
        if (pre == null || pos == null) {
            throw HttpError(409, buildJsonObject { put("error", "Preencha o Pré-Jogo e o Pós-Jogo antes de gerar o plano.") })
        }
        val tasks = listOfNotNull(
            pos.string("erros")?.takeIf { it.isNotBlank() }?.let { "Treinar: $it" },
            pos.string("acertos")?.takeIf { it.isNotBlank() }?.let { "Repetir: $it" },
            pre.string("metas_taticas")?.takeIf { it.isNotBlank() }?.let { "Meta tática: $it" },
        )
        insert("action_plans", buildJsonObject {
            put("match_id", matchId)
            put("atleta_id", user.id)
            put("plan_text", "Você chegou com sono ${pre.string("sono")}/5 e ansiedade ${pre.string("ansiedade")}/5, " +
                "e saiu com cansaço ${pos.string("cansaco")}/5. Acertos: ${pos.string("acertos")}. Erros: ${pos.string("erros")}.")
            put("tasks_checklist", JsonArray(tasks.map { buildJsonObject { put("text", it); put("done", false) } }))
        })
        return buildJsonObject { }
    }

    /** Scores from 0 to 100 out of the athlete's recorded events and reports. */
    private fun computeAttributes(user: User): JsonObject {
        val matchIds = tables["matches"].orEmpty().filter { it.string("atleta_id") == user.id }.mapNotNull { it.string("id") }
        val events = tables["match_events"].orEmpty().filter { it.string("match_id") in matchIds }.groupingBy { it.string("event_type") }.eachCount()
        val contexts = tables["match_contexts"].orEmpty().filter { it.string("match_id") in matchIds }
        fun score(good: Int, bad: Int) = if (good + bad == 0) 50 else 100 * good / (good + bad)
        val anxiety = contexts.mapNotNull { it["content_text"]?.jsonObject?.string("ansiedade")?.toIntOrNull() }
        val row = buildJsonObject {
            put("atleta_id", user.id)
            put("velocidade", score(events["toque_na_bola"] ?: 0, events["perda_de_bola"] ?: 0))
            put("passe", score(events["passe_certo"] ?: 0, events["passe_errado"] ?: 0))
            put("chute", minOf(100, 50 + 10 * (events["finalizacao"] ?: 0)))
            put("defesa", minOf(100, 50 + 10 * (events["desarme_recuperacao"] ?: 0)))
            put("psicologico", if (anxiety.isEmpty()) 50 else 120 - 20 * anxiety.average().toInt())
            put("summary_text", "Avaliação de ${matchIds.size} partida(s) e ${events.values.sum()} registro(s) de jogo.")
            put("matches_considered", matchIds.size)
        }
        val existing = tables["athlete_attributes"].orEmpty().firstOrNull { it.string("atleta_id") == user.id }
        if (existing != null) replace("athlete_attributes", existing, row) else insert("athlete_attributes", row)
        return buildJsonObject { }
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            val (key, value) = (it.split("=", limit = 2) + "").take(2)
            URLDecoder.decode(key, Charsets.UTF_8) to URLDecoder.decode(value, Charsets.UTF_8)
        }

    private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
}
