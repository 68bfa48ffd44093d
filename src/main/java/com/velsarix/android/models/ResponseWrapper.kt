package com.velsarix.android.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Generic wrapper for API responses.
 */
@Serializable
internal data class ResponseWrapper<T>(
    val status: String,
    @SerialName("status_code") val statusCode: Int? = null,
    val data: T? = null,
    @SerialName("error_type") val errorType: String? = null,
    @SerialName("message") val errorMessage: String? = null
)
