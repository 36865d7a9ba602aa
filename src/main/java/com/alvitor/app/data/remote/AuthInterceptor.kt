package com.alvitor.app.data.remote

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * [Interceptor] do OkHttp que injeta o JWT da sessão Supabase em toda
 * requisição HTTP saída, quando houver sessão.
 */
class AuthInterceptor @Inject constructor(
    private val supabaseClient: SupabaseClient,
) : Interceptor {

    /**
     * Without a session the request goes out unchanged, with no Authorization header.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = supabaseClient.auth.currentAccessTokenOrNull()
        val request = chain.request().newBuilder()

        if (token != null) {
            request.addHeader("Authorization", "Bearer $token")
        }

        return chain.proceed(request.build())
    }
}
