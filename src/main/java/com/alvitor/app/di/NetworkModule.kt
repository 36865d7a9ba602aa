/*
 * Hilt module that provides the app's two network stacks as singletons. One is a Supabase client
 * for auth and table access. The other is a Retrofit client for the mobile web API, whose OkHttp
 * requests all pass through AuthInterceptor. Both decode JSON with the same lenient Json instance,
 * so extra fields sent by the server are ignored. Hilt resolves the chain OkHttpClient → Retrofit
 * → MobileApi from these providers, so asking for MobileApi builds the whole chain once.
 */
package com.alvitor.app.di

import android.content.Context
import com.alvitor.app.R
import com.alvitor.app.data.remote.AuthInterceptor
import com.alvitor.app.data.remote.MobileApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.serializer.KotlinXSerializer
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /** Rows carry more columns than the app reads. */
    private val json = Json { ignoreUnknownKeys = true }

    @Provides
    @Singleton
    fun provideSupabaseClient(@ApplicationContext context: Context): SupabaseClient =
        createSupabaseClient(
            supabaseUrl = context.getString(R.string.supabase_url),
            supabaseKey = context.getString(R.string.supabase_anon_key),
        ) {
            // Passing the shared json here makes Supabase rows decode with the same rules as
            // Retrofit bodies, so columns the data classes lack are skipped.
            defaultSerializer = KotlinXSerializer(json)
            install(Auth)
            install(Postgrest)
        }

    /**
     * The interceptor is added at client level, so every MobileApi call made through this Retrofit
     * goes through it.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(authInterceptor: AuthInterceptor): OkHttpClient =
        OkHttpClient.Builder().addInterceptor(authInterceptor).build()

    /**
     * The base URL is read from a string resource; Retrofit rejects a base URL with a path that
     * does not end in a slash.
     */
    @Provides
    @Singleton
    fun provideRetrofit(@ApplicationContext context: Context, okHttpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(context.getString(R.string.mobile_api_base_url))
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()

    @Provides
    @Singleton
    fun provideMobileApi(retrofit: Retrofit): MobileApi = retrofit.create(MobileApi::class.java)
}
