/*
 * Declares the Retrofit POST endpoints of the mobile backend, and each call except one returns
 * MobileApiResult, which fits runMobileApiCall for turning its error field into a message.
 */
package com.alvitor.app.data.remote

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface MobileApi {

    /**
     * Returns nothing, so it cannot be passed to runMobileApiCall, and its failures surface only
     * as thrown exceptions.
     */
    @POST("api/mobile/auth/notify-guardian")
    suspend fun notifyGuardian(
        @Body body: NotifyGuardianRequest,
    )

    @POST("api/mobile/matches/{matchId}/chat")
    suspend fun sendChatMessage(
        @Path("matchId") matchId: String,
        @Body body: SendChatMessageRequest,
    ): MobileApiResult

    @POST("api/mobile/matches/{matchId}/chat/finish")
    suspend fun finishChat(
        @Path("matchId") matchId: String,
    ): MobileApiResult

    @POST("api/mobile/matches/{matchId}/plan")
    suspend fun generatePlan(
        @Path("matchId") matchId: String,
    ): MobileApiResult

    @POST("api/mobile/perfil/attributes")
    suspend fun regenerateAttributes(): MobileApiResult
}
