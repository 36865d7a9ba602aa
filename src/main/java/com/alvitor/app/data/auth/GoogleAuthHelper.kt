package com.alvitor.app.data.auth

import android.content.Context
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import com.alvitor.app.R
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.security.MessageDigest
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/** ID token do Google e o nonce cru cujo SHA-256 foi pedido dentro dele. */
data class GoogleIdTokenResult(val idToken: String, val rawNonce: String)

/**
 * Pede ao Credential Manager uma credencial "Entrar com o Google". Qualquer falha (usuário
 * cancelou, sem conta, resposta inesperada) sobe como exceção.
 */
@Singleton
class GoogleAuthHelper @Inject constructor() {

    suspend fun requestIdToken(context: Context): GoogleIdTokenResult {
        // O Google recebe só o hash; o nonce cru vai ao Supabase, que confere os dois.
        val rawNonce = UUID.randomUUID().toString()
        val hashedNonce = MessageDigest.getInstance("SHA-256")
            .digest(rawNonce.toByteArray())
            .joinToString("") { "%02x".format(it) }
        val option = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId(context.getString(R.string.google_server_client_id))
            .setNonce(hashedNonce)
            .build()
        val request = GetCredentialRequest.Builder().addCredentialOption(option).build()
        val response = CredentialManager.create(context).getCredential(context, request)
        val credential = GoogleIdTokenCredential.createFrom(response.credential.data)
        return GoogleIdTokenResult(credential.idToken, rawNonce)
    }
}
