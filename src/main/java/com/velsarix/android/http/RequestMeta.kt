/*
 * Retry count and start time for a request, defaulting to zero and unset.
 */
package com.velsarix.android.http

import java.util.Date

data class RequestMeta(
    val retryCount: Int = 0,
    val startTime: Date? = null
)
