package com.alvitor.app.data.remote

import kotlinx.serialization.Serializable

/** Payload de POST /api/mobile/auth/notify-guardian. */
@Serializable
data class NotifyGuardianRequest(
    val guardianName: String,
    val athleteName: String,
)
