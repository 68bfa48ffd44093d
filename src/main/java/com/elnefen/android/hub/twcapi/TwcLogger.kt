/*
 * Sends log calls through Timber under one fixed tag, so all these logs can be filtered together.
 */
package com.elnefen.android.hub.twcapi

import timber.log.Timber

internal object TwcLogger {

    const val TAG = "TWC_SERVICE_LOGGING"

    fun v(msg: String) = Timber.tag(TAG).v(msg)

    fun d(msg: String) = Timber.tag(TAG).d(msg)

    fun i(msg: String) = Timber.tag(TAG).i(msg)

    fun w(msg: String) = Timber.tag(TAG).w(msg)

    /**
     * Timber takes the throwable before the message.
     */
    fun e(msg: String, throwable: Throwable? = null) = Timber.tag(TAG).e(throwable, msg)

    fun wtf(msg: String) = Timber.tag(TAG).wtf(msg)
}
