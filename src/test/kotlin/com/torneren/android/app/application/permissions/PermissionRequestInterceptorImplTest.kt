/*
 * Drives the interceptor through a full deny-then-grant cycle on a plain android.app.Application,
 * checking the stored never-ask-again set in between. The interceptor and the assertions share one
 * PermissionsPreferences store, so what the interceptor writes is read straight back. The
 * interceptor's event-bus registration is undone after each test.
 */
package com.torneren.android.app.application.permissions

import android.Manifest
import org.robolectric.RuntimeEnvironment
import com.torneren.android.app.support.events.AppStateEvent
import com.torneren.android.app.support.events.postEvent
import com.torneren.android.app.support.events.unregisterFromEventBus
import com.torneren.android.app.utils.preferences.AppPreferencesStorage
import com.torneren.android.app.utils.preferences.PermissionsPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Permanently denied permissions are remembered, and forgotten again once the user grants them in
 * the system settings (checked when the app comes back to the foreground).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PermissionRequestInterceptorImplTest {

    private val app = RuntimeEnvironment.getApplication()
    private val store = PermissionsPreferences(AppPreferencesStorage(app))
    private val interceptor = PermissionRequestInterceptorImpl(app, store)

    @After
    fun tearDown() {
        // Unregistering keeps this instance from receiving events posted by later tests in the
        // same process.
        interceptor.unregisterFromEventBus()
    }

    @Test
    fun permanentlyDeniedPermissionIsForgottenWhenGrantedInSettings() {
        // initialize is called before any result or event is fed in, because the foreground event
        // posted later must reach the interceptor.
        interceptor.initialize()
        interceptor.onPermissionRequestFinished(
            PermissionRequestResult.OneOrMorePermissionsDenied(
                askedPermissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA),
                acceptedPermissions = emptyList(),
                deniedPermissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA),
                permanentlyDenied = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
            )
        )
        assertEquals(
            setOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA),
            store.neverAskAgainPermissionsSet
        )

        // Only fine location is granted, so after the foreground recheck camera must stay: two
        // entries in, one taken out.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        postEvent(AppStateEvent.OnAppForegroundedEvent())

        // The set went from {fine location, camera} to {camera}: the granted permission was
        // dropped and the still-denied one kept.
        assertEquals(setOf(Manifest.permission.CAMERA), store.neverAskAgainPermissionsSet)
    }
}
