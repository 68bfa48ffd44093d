package com.torneren.android.app.application.permissions

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.elnefen.android.hub.androidutils.permissions.hasBackgroundLocationPermissions
import com.elnefen.android.hub.androidutils.permissions.hasLocationPermissions
import com.torneren.android.app.support.events.AppStateEvent
import com.torneren.android.app.support.events.LocationPermissionRequestFinishedEvent
import com.torneren.android.app.support.events.UserGrantedLocationPermissionEvent
import com.torneren.android.app.support.events.postEvent
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.location.ILocationDisclaimerManager
import org.koin.android.ext.android.inject

/**
 * Base of the app's screens for runtime permissions: every request is reported to the
 * [PermissionRequestInterceptor], and a location request goes through the location disclaimer
 * (the rationale) when the user has not accepted it yet.
 */
abstract class PermissionsActivity : AppCompatActivity() {

    val navigator: INavigator by inject()
    private val permissionRequestInterceptor: PermissionRequestInterceptor by inject()
    private val locationDisclaimerManager: ILocationDisclaimerManager by inject()
    protected val permissionResultMapper: PermissionResultMapper by lazy { PermissionResultMapperImpl(this) }

    /** Request codes of the location requests in flight, with the callbacks to run when each ends. */
    private val pendingLocationRequests = mutableMapOf<Int, (() -> Unit)?>()

    /**
     * Pads [view] by the system bars, so the content sits between the status and navigation bars.
     */
    fun handleTopAndBottomInsets(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(top = bars.top, bottom = bars.bottom)
            insets
        }
    }

    fun askForPermissions(permissions: Array<String>, requestCode: Int) {
        permissionRequestInterceptor.onPermissionRequestStarted(*permissions)
        // The system prompt pauses this screen; Foreground must not take it for going to background.
        postEvent(AppStateEvent.OnAppLeftForPermissionsEvent())
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }

    fun requestLocationPermission(requestCode: Int) {
        pendingLocationRequests.getOrPut(requestCode) { null }
        askForPermissions(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            requestCode
        )
    }

    /**
     * Asks for location permission: through the location disclaimer while it is not accepted (or
     * the background permission is needed and missing), else with the system prompt; when the
     * permissions are already there it finishes at once. [onFinished] and
     * [onLocationPermissionRequestFinished] run when the request ends.
     */
    fun askForLocationPermissionsWithRationaleIfNeeded(
        requestCode: Int,
        needBgPermissionToo: Boolean,
        onFinished: (() -> Unit)? = null
    ) {
        pendingLocationRequests[requestCode] = onFinished
        val bgMissing = needBgPermissionToo && !hasBackgroundLocationPermissions()
        when {
            !locationDisclaimerManager.hasUserAcceptedDisclaimer || bgMissing ->
                navigator.startLocationDisclaimerActivityForResult(this, requestCode, needBgPermissionToo)
            !hasLocationPermissions() -> requestLocationPermission(requestCode)
            else -> finishLocationPermissionRequest(requestCode)
        }
    }

    /** Called when a location permission request of this screen has ended, granted or not. */
    open fun onLocationPermissionRequestFinished(requestCode: Int) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        postEvent(AppStateEvent.OnAppReturnedFromPermissionsEvent())
        permissionRequestInterceptor.onPermissionRequestFinished(permissionResultMapper.map(permissions.asList(), grantResults))
        if (pendingLocationRequests.containsKey(requestCode)) {
            if (hasLocationPermissions()) {
                postEvent(UserGrantedLocationPermissionEvent())
            }
            finishLocationPermissionRequest(requestCode)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The location disclaimer was started for this request code and has closed.
        if (pendingLocationRequests.containsKey(requestCode)) {
            finishLocationPermissionRequest(requestCode)
        }
    }

    private fun finishLocationPermissionRequest(requestCode: Int) {
        val onFinished = pendingLocationRequests.remove(requestCode)
        postEvent(LocationPermissionRequestFinishedEvent())
        onFinished?.invoke()
        onLocationPermissionRequestFinished(requestCode)
    }
}
