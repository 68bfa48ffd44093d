/*
 * Shows a full-screen video player drawn edge to edge with the system bars hidden. It hands either
 * a serialized DetailContent or a positive item id from the intent to the player fragment in
 * R.id.exo_fragment. It listens on the event bus only between onStart and onStop. A Chromecast
 * start for the fragment's own URL opens the Chromecast player and finishes this activity a second
 * later, and a playlist end finishes it at once. Both exits use finish(false), which runs
 * applyFlippityFloppityWorkaround before the base finish.
 */
package com.torneren.android.app.activity

import android.os.Build
import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.chromecast.ChromecastEvent
import com.torneren.android.app.chromecast.ChromecastUtils
import com.torneren.android.app.support.events.VideoStateEvent
import com.torneren.android.app.support.events.HTVEventBus.Companion.logEventReceived
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.app.support.events.unregisterFromEventBus
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.videoplayer.fragment.HTVChromecastVideoPlayerFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject
import timber.log.Timber

class FullScreenVideoActivity :
    HTVActivity() {
    private val dispatchers: CoroutineDispatcherProvider by inject()

    /**
     * The fragment is looked up on every access, so this is null when the layout has no fragment
     * with that id or the fragment has another type.
     */
    private val videoPlayerFragment: HTVChromecastVideoPlayerFragment?
        get() = supportFragmentManager.findFragmentById(R.id.exo_fragment) as? HTVChromecastVideoPlayerFragment

    override val shouldHaveCCPAButton = false

    override val mobileAdhesionAdContainerId: Int? = R.id.ad_frag_container

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets content draw behind the system bars, which hideSystemUI then hides.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_exo_full_screen)
        hideSystemUI()

        val intent = intent
        // Without the fragment there is nothing to load into, so the screen shows a toast and
        // closes before reading any extras.
        if (videoPlayerFragment == null || intent == null) {
            showHtvToast(message = "An error happened.")
            finish()
            return
        }

        // API 33 (TIRAMISU) and later use the typed getter, while older versions use the untyped
        // one. In both cases as? turns a missing or mismatched extra into null.
        val serializableVideo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    "serializableVideo",
                    DetailContent::class.java,
                ) as? DetailContent
            } else {
                intent.getSerializableExtra("serializableVideo") as? DetailContent
            }
        if (serializableVideo != null) {
            videoPlayerFragment?.loadContent(serializableVideo)
        } else {
            // A missing itemId extra defaults to 0, which falls into the abort branch, so only ids
            // above 0 are loaded.
            val itemId = intent.getIntExtra("itemId", 0)
            if (itemId > 0) {
                // videoPlayerFragment was already checked for null at the top of onCreate.
                videoPlayerFragment!!.loadContent(itemId)
            } else {
                Timber.tag(LOG_TAG).e("No valid video, coid or stream url came inside the intent... we should not be here! Aborting activity.")
                finish()
                return
            }
        }
    }

    private fun hideSystemUI() {
        // Hides the system bars; they show up transiently on swipe.
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)

        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    override fun onStart() {
        super.onStart()
        // Subscriptions are active only while the activity is started. onStop unregisters before
        // calling the base class.
        registerToEventBus()
    }

    override fun onStop() {
        unregisterFromEventBus()
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Hides the bars again each time the window regains focus.
        if (hasFocus) {
            hideSystemUI()
        }
    }

    override fun finish(showTransition: Boolean) {
        applyFlippityFloppityWorkaround()
        super.finish(showTransition)
    }

    @Subscribe
    fun onStartedStreamingToChromecast(event: ChromecastEvent.OnStartedStreamingToChromecastEvent) {
        logEventReceived(this, event)

        val mediaUrl = event.mediaUrl

        // Null or empty URLs, and URLs that differ from this fragment's chromecastUrl, are
        // ignored.
        if (!mediaUrl.isNullOrEmpty()) {
            if (mediaUrl == videoPlayerFragment?.chromecastUrl) {
                ChromecastUtils.launchPlayerActivity(this)

                // After the 1000 ms delay, finish(false) closes the activity without a transition.
                launch(dispatchers.ui) {
                    // close this activity shortly after the Chromecast player was launched
                    delay(1000)
                    finish(false)
                }
            }
        }
    }

    @Subscribe
    fun onPlaylistEndedEvent(event: VideoStateEvent.OnPlaylistEndedEvent) {
        logEventReceived(this, event)
        // Ends the screen immediately, with no transition, when the playlist is over.
        finish(false)
    }
}
