/*
 * Names the time units a relative date display can use, each serialized as a lowercase plural
 * string.
 */
package com.velsarix.android.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RelativeDateDisplayMetric {
    @SerialName("seconds")
    SECONDS,

    @SerialName("minutes")
    MINUTES,

    @SerialName("hours")
    HOURS,

    @SerialName("days")
    DAYS,
}
