/*
 * Tracks which permissions the app has requested and which the user permanently denied, keeping
 * both sets in permissionStore. Callers report each request start and its result, and permanently
 * denied permissions are added to the never-ask-again set. initialize must be called to register
 * with the event bus. After that, each foreground event rechecks that set and removes any
 * permission the user has since granted in system settings.
 */
package com.torneren.android.app.application.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.torneren.android.app.support.events.AppStateEvent
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

class PermissionRequestInterceptorImpl(
    private val appContext: Context,
    private val permissionStore: PermissionInfoDataStore
) : PermissionRequestInterceptor {

    override fun initialize() {
        registerToEventBus()
    }

    @Subscribe
    fun onAppEnteredForeground(event: AppStateEvent.OnAppForegroundedEvent) {
        checkIfUserGrantedPermissionsInAppSettings()
    }

    override fun onPermissionRequestStarted(vararg permissions: String) {
        val info = "Permission request for ${permissions.joinToString()}"
        Timber.tag(LOG_TAG).i(info)
        // The property is reassigned with a new combined value rather than changed in place, so
        // the store's setter receives the update.
        permissionStore.askedPermissionsSet = permissionStore.askedPermissionsSet + permissions
    }

    override fun onPermissionRequestFinished(result: PermissionRequestResult) {
        if (result is PermissionRequestResult.OneOrMorePermissionsDenied) {
            handlePermanentlyDeniedPermissions(result.permanentlyDenied)
        }
    }

    private fun handlePermanentlyDeniedPermissions(permanentlyDenied: List<String>) {
        if (permanentlyDenied.isEmpty()) {
            return
        }
        permissionStore.neverAskAgainPermissionsSet = permissionStore.neverAskAgainPermissionsSet + permanentlyDenied.toTypedArray()
    }

    private fun checkIfUserGrantedPermissionsInAppSettings() {
        // Only entries whose runtime check now returns PERMISSION_GRANTED are removed; those still
        // denied stay marked.
        val alreadyGrantedPermissionsViaSettings = permissionStore.neverAskAgainPermissionsSet.filter {
            ContextCompat.checkSelfPermission(appContext, it) == PackageManager.PERMISSION_GRANTED
        }
        if (alreadyGrantedPermissionsViaSettings.isNotEmpty()) {
            val info = "permissions previously marked with Never Ask Again were granted by the user via App settings: ${alreadyGrantedPermissionsViaSettings.joinToString()}"
            Timber.tag(LOG_TAG).i(info)
            permissionStore.neverAskAgainPermissionsSet =
                permissionStore.neverAskAgainPermissionsSet - alreadyGrantedPermissionsViaSettings
        }
    }
}
