// Stand-in for Google's sign-in service behind Credential Manager (Google Play services on a device),
// which can't be had here. Credential Manager finds it through the app manifest's
// androidx.credentials.CREDENTIAL_PROVIDER_KEY entry, as it finds Play services' provider on a phone.
// It answers a "Sign in with Google" request for one account with an unsigned ID token that carries
// the request's server client id and nonce.
package standin.google

import android.content.Context
import android.os.CancellationSignal
import android.util.Base64
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.concurrent.Executor
import org.json.JSONObject

class GoogleSignInStandIn(@Suppress("UNUSED_PARAMETER") context: Context) : CredentialProvider {

    override fun isAvailableOnDevice() = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        val option = request.credentialOptions.filterIsInstance<GetGoogleIdOption>().firstOrNull()
        if (option == null) {
            executor.execute { callback.onError(NoCredentialException("Nenhuma conta Google disponível.")) }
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
        val idToken = listOf(JSONObject().put("alg", "none").put("typ", "JWT"), claims)
            .joinToString(".", postfix = ".") { encode(it.toString()) }
        val credential = GoogleIdTokenCredential.Builder()
            .setId(ACCOUNT_EMAIL)
            .setIdToken(idToken)
            .setDisplayName(ACCOUNT_NAME)
            .build()
        executor.execute { callback.onResult(GetCredentialResponse(credential)) }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
    ) {
        executor.execute { callback.onError(CreateCredentialUnsupportedException()) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>,
    ) {
        executor.execute { callback.onResult(null) }
    }

    private fun encode(text: String) =
        Base64.encodeToString(text.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    companion object {
        const val ACCOUNT_ID = "104857600000000000001"
        const val ACCOUNT_EMAIL = "atleta.google@example.com"
        const val ACCOUNT_NAME = "Atleta Google"
    }
}
