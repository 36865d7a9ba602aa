/*
 * Carries the backend's optional error text, where a null error means success.
 */
package com.alvitor.app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class MobileApiResult(val error: String? = null)
