package com.torneren.android.app.application.permissions

/**
 * Told of every permission request and its result, so asked and permanently denied permissions are
 * remembered.
 */
interface PermissionRequestInterceptor {
    fun initialize()
    fun onPermissionRequestStarted(vararg permissions: String)
    fun onPermissionRequestFinished(result: PermissionRequestResult)
}
