/*
 * Shows a sunset screen whose one button opens the app's store page through the navigator, and
 * finishes the activity as soon as it stops.
 */
package com.torneren.android.app.feature_sunset

import android.os.Bundle

import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.feature_sunset.databinding.ActivitySunsetBinding

class SunsetActivity : HTVActivity() {

    private lateinit var binding: ActivitySunsetBinding

    /**
     * Overridden to null, so this screen gives no container id for a mobile adhesion ad.
     */
    override val mobileAdhesionAdContainerId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySunsetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.okSunsetBtn.setOnClickListener {
            navigator.launchPlaystoreAppPage(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Finishing here means that leaving the screen, for example to the store page, ends it
        // rather than keeping it on the back stack.
        finish()
    }
}
