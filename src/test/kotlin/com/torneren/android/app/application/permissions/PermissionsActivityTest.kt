/*
 * Checks the three routes a location request takes in PermissionsActivity: through the disclaimer
 * screen, through the system permission prompt, or straight to its end when already granted. Each
 * test first loads a Koin module whose disclaimer manager answers a fixed accepted flag, then
 * builds a subclass screen that records every request code passed to
 * onLocationPermissionRequestFinished. Assertions read Robolectric's record of started activities
 * and permission requests. The override is loaded before the screen is built.
 */
package com.torneren.android.app.application.permissions

import com.torneren.android.app.start.AppTestRunner
import android.Manifest
import android.content.pm.PackageManager
import com.torneren.android.app.utils.location.ILocationDisclaimerManager
import com.torneren.android.feature_location_disclaimer.ui.LocationDisclaimerActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A location request goes through the location disclaimer until it is accepted, then through the
 * system prompt; the screen hears when it has ended, with its request code.
 */
@RunWith(AppTestRunner::class)
class PermissionsActivityTest {

    /**
     * Finished codes are kept in order, so a test can tell both whether the request ended and how
     * often: an empty list means not yet, [85] means exactly once.
     */
    class Screen : PermissionsActivity() {
        val finished = mutableListOf<Int>()
        override fun onLocationPermissionRequestFinished(requestCode: Int) {
            finished += requestCode
        }
    }

    /** Each test's Application (the manifest's) starts Koin again. */

    private fun disclaimerAccepted(accepted: Boolean) = loadKoinModules(module {
        // The replacement ignores monitoring and acceptance calls; only hasUserAcceptedDisclaimer
        // steers the screen.
        single<ILocationDisclaimerManager> {
            object : ILocationDisclaimerManager {
                override val hasUserAcceptedDisclaimer = accepted
                override fun startMonitoring() {}
                override fun stopMonitoring() {}
                override fun onUserAcceptedLocationDisclaimer(version: Int) {}
            }
        }
    })

    /**
     * Fine then coarse: the exact array and order the screen is expected to request.
     */
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    @Test
    fun withoutTheDisclaimerTheDisclaimerScreenAsksAndItsCloseEndsTheRequest() {
        disclaimerAccepted(false)
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        var ended = false

        // 85 is a request code to be echoed back; true asks for background permission, which shows
        // up as the need_bg_permission extra below.
        screen.askForLocationPermissionsWithRationaleIfNeeded(85, true) { ended = true }

        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(LocationDisclaimerActivity::class.java.name, started.intent.component!!.className)
        assertEquals(true, started.intent.getBooleanExtra("need_bg_permission", false))
        assertEquals(85, started.requestCode)
        // The disclaimer has only been started, so the request has not finished yet.
        assertEquals(emptyList<Int>(), screen.finished)

        // Feeding RESULT_OK back for the same intent ends the request: the finish hook gets 85 and
        // the callback sets ended.
        shadowOf(screen).receiveResult(started.intent, android.app.Activity.RESULT_OK, null)
        assertEquals(listOf(85), screen.finished)
        assertEquals(true, ended)
    }

    @Test
    fun withTheDisclaimerTheSystemPromptAsksAndItsAnswerEndsTheRequest() {
        disclaimerAccepted(true)
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()

        screen.askForLocationPermissionsWithRationaleIfNeeded(85, false)

        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(85, asked.requestCode)
        assertArrayEquals(locationPermissions, asked.requestedPermissions)
        // Both permissions granted in the result for code 85 completes the request.
        screen.onRequestPermissionsResult(85, locationPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf(85), screen.finished)
    }

    @Test
    fun withThePermissionAlreadyGivenNothingIsAskedAndTheRequestEndsAtOnce() {
        disclaimerAccepted(true)
        // Granting on the application before the screen is built lets the permission check pass,
        // so neither the prompt nor the disclaimer is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*locationPermissions)
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()

        screen.askForLocationPermissionsWithRationaleIfNeeded(85, false)

        // Null from both shadows shows that no prompt was made and no activity was started; the
        // finish hook still fired once, with 85.
        assertNull(shadowOf(screen).lastRequestedPermission)
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals(listOf(85), screen.finished)
    }
}
