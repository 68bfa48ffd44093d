/*
 * Full-screen cast controls that stay open only while a cast session is live. A session listener
 * is added on resume and removed on pause. The screen closes when the session ends or is already
 * gone, and also when the up button is pressed. Each time the window regains focus, immersive mode
 * is applied again.
 */
package com.torneren.android.app.chromecast

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.Session
import com.torneren.android.app.application.HTVActivity
import torneren.android.feature_common.databinding.ActivityCastExpandedControlsBinding

class ExpandedCastControlsActivity : HTVActivity() {

    override val mobileAdhesionAdContainerId: Int? = null

    /**
     * Kept in a field so that the same instance is added in onResume and removed in onPause. It
     * closes the screen as soon as the session ends.
     */
    private val mSessionManagerListener =
        object : LoggingSessionManagerListener() {
            override fun onSessionEnded(session: Session, error: Int) {
                super.onSessionEnded(session, error)
                finish()
            }
        }

    private lateinit var binding: ActivityCastExpandedControlsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCastExpandedControlsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Wires the toolbar's route button to the cast framework, so a device can be chosen or
        // left from this screen.
        CastButtonFactory.setUpMediaRouteButton(this, binding.mediaRouteBtn)
    }

    override fun onResume() {
        CastContext.getSharedInstance(this)
            .sessionManager
            .addSessionManagerListener(mSessionManagerListener)
        val session = CastContext.getSharedInstance(this).sessionManager.currentCastSession
        // Finishes when there is no session, or when it is neither connected nor connecting. A
        // session that is still connecting keeps the screen open.
        if (session == null || !session.isConnected && !session.isConnecting) {
            finish()
        }
        super.onResume()
    }

    override fun onPause() {
        CastContext.getSharedInstance(this)
            .sessionManager
            .removeSessionManagerListener(mSessionManagerListener)
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Returns true for every item, so no menu selection ever reaches the superclass handler.
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            setImmersive()
        }
    }

    // Toggles the fullscreen, hidden-navigation and sticky-immersive flags on the decor view.
    private fun setImmersive() {
        // Because of xor, a flag that is already set gets cleared. For example, if fullscreen is
        // already on, this call turns it off while setting the other two flags.
        val uiOptions = window.decorView.systemUiVisibility xor (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        window.decorView.systemUiVisibility = uiOptions
        setImmersive(true)
    }
}
