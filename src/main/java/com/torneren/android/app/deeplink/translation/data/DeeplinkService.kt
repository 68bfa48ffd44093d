/*
 * Abstraction for creating API implementations from an interface class.
 */
package com.torneren.android.app.deeplink.translation.data

interface DeeplinkService {
    fun <T> createService(serviceClass: Class<T>): T
}
