/*
 * Runs the app's launch path once and prints what each screen shows. The local API server starts
 * first, and the launcher intent opens the splash. The intent the splash starts opens the next
 * screen, which is printed once its feed list has rows. The finally block stops the server even
 * when a step throws.
 */
package com.torneren.android.app.start

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.app.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Not a test: starts the app as Android does and prints what each screen shows, from the splash
 * to the main feed. Run: mvn -B -o test -Dtest=AppRun
 */
@RunWith(AppTestRunner::class)
class AppRun {
    @Test
    fun run() {
        val server = AppStart.startServer()
        try {
            println("== Application: ${org.robolectric.RuntimeEnvironment.getApplication().javaClass.name} created")
            val launcher = AppStart.launcherIntent()
            val splash = AppStart.start(activityClass(launcher), launcher).get()
            print(splash)
            // A null intent ends the run early with a message, and the finally block still stops
            // the server.
            val next = AppStart.waitForSplash(splash) ?: return println("== the splash opened nothing")
            val main = AppStart.start(activityClass(next), next).get()
            // The feed comes from the stand-in server: wait until its list has rows.
            AppStart.runUntil { (main.requireViewById<RecyclerView>(R.id.mainFeedRecycler)?.childCount ?: 1) > 0 }
            print(main)
        } finally {
            server.stop()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(intent: Intent) = Class.forName(intent.component!!.className) as Class<Activity>

    private fun print(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        AppStart.visibleTexts(activity).forEach { println("   $it") }
    }
}
