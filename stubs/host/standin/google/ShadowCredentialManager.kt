// Stand-in for Google's sign-in service behind the device's Credential Manager (Google Play services),
// which can't be had here. A Robolectric shadow of android.credentials.CredentialManager, registered in
// src/test/resources/robolectric.properties: it answers a "Sign in with Google" request for one account
// with an unsigned ID token that carries the request's server client id and nonce.
package standin.google

import android.content.Context
import android.credentials.Credential
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import android.util.Base64
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.concurrent.Executor
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Answers every call with one fixed Google account and shows no account picker. Only the first
 * Google ID option is read, and a request without one gets TYPE_NO_CREDENTIAL.
 */
@Implements(value = android.credentials.CredentialManager::class, minSdk = 34)
class ShadowCredentialManager {

    @Implementation
    fun getCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>,
    ) {
        // The cancellationSignal is ignored, whereas the real CredentialManager lets callers
        // cancel a pending request.
        val option = request.credentialOptions
            .firstOrNull { it.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL }
            ?.let { GetGoogleIdOption.createFrom(it.credentialRetrievalData) }
        if (option == null) {
            executor.execute { callback.onError(GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "Nenhuma conta Google.")) }
            return
        }
        val now = System.currentTimeMillis() / 1000
        val claims = JSONObject()
            .put("iss", "https://accounts.google.com")
            .put("aud", option.serverClientId)
            .put("sub", ACCOUNT_ID)
            .put("email", ACCOUNT_EMAIL)
            .put("email_verified", true)
            .put("name", ACCOUNT_NAME)
            .put("iat", now)
            .put("exp", now + 3600)
        option.nonce?.let { claims.put("nonce", it) }
        // The token is unsigned ("alg" none, empty third part), unlike Google's signed ID tokens,
        // so signature checks reject it.
        val idToken = listOf(JSONObject().put("alg", "none").put("typ", "JWT"), claims)
            .joinToString(".", postfix = ".") { encode(it.toString()) }
        val credential = GoogleIdTokenCredential.Builder()
            .setId(ACCOUNT_EMAIL)
            .setIdToken(idToken)
            .setDisplayName(ACCOUNT_NAME)
            .build()
        executor.execute {
            callback.onResult(GetCredentialResponse(Credential(credential.type, credential.data)))
        }
    }

    private fun encode(text: String) =
        Base64.encodeToString(text.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    companion object {
        const val ACCOUNT_ID = "104857600000000000001"
        const val ACCOUNT_EMAIL = "atleta.google@example.com"
        const val ACCOUNT_NAME = "Atleta Google"
    }
}
