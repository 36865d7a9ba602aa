package com.alvitor.app.data.remote

import android.util.Log
import java.io.IOException
import kotlin.io.use
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import okhttp3.ResponseBody
import retrofit2.HttpException

private const val TAG = "MobileApiCall"

/**
 * Executa [call] contra [MobileApi] e trata as falhas de HTTP, de rede e
 * demais exceções, devolvendo um texto de erro pronto pra exibir na UI
 * (nunca o payload bruto do backend), ou o `error` do resultado
 * (`null` em caso de sucesso).
 */
suspend fun runMobileApiCall(call: suspend () -> MobileApiResult): String? {
    return try {
        // A 2xx reply can still carry an error text; it is passed through as is.
        call().error
    } catch (e: HttpException) {
        Log.e(TAG, "chamada mobile falhou (HTTP ${e.code()})", e)
        val body = e.response()?.errorBody()
        // The backend's own `error` text wins; the status table is only the fallback when the body
        // is absent or unreadable.
        parseErrorMessage(body) ?: defaultMessageForStatus(e.code())
    } catch (e: IOException) {
        Log.e(TAG, "chamada mobile falhou (rede)", e)
        "Não foi possível conectar. Verifique sua internet e tente novamente."
    } catch (e: Exception) {
        Log.e(TAG, "chamada mobile falhou", e)
        "Não foi possível concluir. Tente novamente."
    }
}

/**
 * Extra fields in an error body must not fail the parse and drop the backend's message.
 */
private val errorBodyJson = Json { ignoreUnknownKeys = true }

// Lê o campo `error` do corpo de erro; qualquer falha de leitura ou parse resulta em null.
@OptIn(ExperimentalSerializationApi::class)
private fun parseErrorMessage(body: ResponseBody?): String? {
    if (body == null) return null
    return try {
        // `use` closes the stream even when decoding throws.
        body.byteStream().use { stream ->
            errorBodyJson.decodeFromStream<MobileApiResult>(stream).error
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Mensagens amigáveis (nunca o payload bruto — ver KDoc de [runMobileApiCall])
 * por status HTTP.
 */
private fun defaultMessageForStatus(code: Int): String = when (code) {
    429 -> "Você usou todas as mensagens abertas desta partida. Encerre o chat para gerar o Documento da Partida."
    409 -> "Essa ação não está disponível agora — confira se o ciclo de coleta da partida terminou."
    401 -> "Sessão expirada. Entre novamente."
    404 -> "Partida não encontrada."
    400 -> "Não foi possível enviar — confira os dados e tente novamente."
    in 500..599 -> "O servidor teve um problema ao processar. Tente novamente em instantes."
    else -> "Não foi possível concluir. Tente novamente."
}
