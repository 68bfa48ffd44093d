/*
 * Drives the app's start under Robolectric: it provides the local API server, the launcher intent
 * from the package manager, activity setup and main-looper control. Robolectric's main looper
 * advances only when idled, so waitForSplash and runUntil are what let delayed work and server
 * replies reach the screens. Callers start the server before any activity that fetches from it.
 */
package com.torneren.android.app.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.LocalApiServer
import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/**
 * The app's start as Android runs it, under Robolectric: the stand-in server of stubs/ on the port
 * of the app's settings (settings.xml: localhost:8080), the manifest's Application (Robolectric
 * creates it before each test), then the launcher activity and the screens it opens.
 */
object AppStart {
    /** The splash time of KoinModules' SplashViewModel (3 s), and some. */
    private const val SPLASH_WAIT_MS = 3500L

    /**
     * The port is fixed at 8080, so only one server runs at a time. A test that changes the served
     * files passes dataCopy() as data.
     */
    fun startServer(data: File = File("stubs/data")): LocalApiServer = LocalApiServer(data, 8080).start()

    /** A copy of the server's data, for a test that changes what the server answers. */
    fun dataCopy(): File = Files.createTempDirectory("data").toFile().also { File("stubs/data").copyRecursively(it, true) }

    /** The launcher activity of the manifest. */
    fun launcherIntent(): Intent {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // The !! throws if the manifest declares no launcher activity.
        return context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    }

    /**
     * setup() moves the activity through create, start, post-create, resume and visible, so the
     * returned activity is on screen.
     */
    fun <T : Activity> start(activityClass: Class<T>, intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(activityClass, intent).setup()

    /** Lets the splash time pass; returns the intent the splash started. */
    fun waitForSplash(splash: Activity): Intent? {
        // Moves the main looper's clock ahead by SPLASH_WAIT_MS and runs each delayed message due
        // in that span, so the splash's timed navigation fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(SPLASH_WAIT_MS, TimeUnit.MILLISECONDS)
        // This is null when the splash started nothing, and reading it removes the intent from the
        // shadow's queue.
        return shadowOf(splash).nextStartedActivity
    }

    /** Runs the main thread (and lets the server answer) until [done] holds or [timeoutMs] passes. */
    fun runUntil(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // Each pass runs the queued main-thread work and then checks. The real sleep gives
            // server threads time to answer between passes.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        // One last check after the deadline, so the result is false only if done() still fails
        // then.
        return done()
    }

    /** The texts the screen shows: the visible TextViews of its view tree, in tree order. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            // isShown is false when the view or any ancestor is hidden, so a hidden subtree is
            // skipped whole.
            if (!view.isShown) return
            if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString()
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        return texts
    }
}
