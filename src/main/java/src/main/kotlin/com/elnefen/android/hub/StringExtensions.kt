/*
 * Appends a query parameter to a URL string using OkHttp's HttpUrl builder, and returns the input
 * unchanged if it does not parse or building throws.
 */
package com.elnefen.android.hub

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

fun String.addGETParam(newParam: String, newParamValue: String? = null): String {
    val url = this.toHttpUrlOrNull() ?: return this

    return try {
        val newUrl = url
            .newBuilder()
            .addQueryParameter(newParam, newParamValue)
            .build()
            .toString()

        newUrl
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}

fun String.adjustKubrickUrl(imageHeightPx: Int): String {
    // For a height of 300, this adds the parameter resize with the value *:300.
    return addGETParam("resize", "*:$imageHeightPx")
}
