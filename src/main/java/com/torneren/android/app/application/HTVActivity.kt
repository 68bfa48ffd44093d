package com.torneren.android.app.application

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.ActionMode
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.braze.Braze
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.comscore.Analytics
import com.google.android.gms.ads.AdSize
import com.elnefen.android.hub.onFailure
import com.elnefen.android.hub.onSuccess
import com.elnefen.magnumapi.network.WeatherDataGetter
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.ads_analytics.BOTTOM_BANNER
import com.torneren.android.app.ads_analytics.IAnalyticsService
import com.torneren.android.app.ads_analytics.MobileAdhesionAdFrag
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.torneren.android.app.application.permissions.PermissionsActivity
import com.torneren.android.app.ccpa.CCPAHandler
import com.torneren.android.app.ccpa.CCPAStationSettings
import com.torneren.android.app.ccpa.CCPAViewHolder
import com.torneren.android.app.ccpa.GetCCPASettingsForStation
import com.torneren.android.app.utils.DeeplinkSolver
import com.torneren.android.app.utils.StationResourceResolver
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import torneren.android.feature_common.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Base Activity class.
 *
 */
abstract class HTVActivity : PermissionsActivity(), CoroutineScope {
    @JvmField
    var dataType: String? = null
    @JvmField
    var meta: Meta? = null

    // -------------------------------------------------------------------
    // Dependency Injection fields
    // -------------------------------------------------------------------

    /** Access HTVApplication (Koin) */
    val app by inject<HTVApplication>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    /** Access Analytics (Koin) */
    val analyticsService by inject<IAnalyticsService>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    protected val firebaseAnalyticsManager by inject<FirebaseAnalyticsManager>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    protected val weatherDataGetter by inject<WeatherDataGetter>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    protected val deeplinkSolver by inject<DeeplinkSolver>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    protected val stationResourceResolver by inject<StationResourceResolver>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val getCCPAStationSettings by inject<GetCCPASettingsForStation>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val ccpaHandler by inject<CCPAHandler>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Kept separate from coroutineContext so onStop can cancel this scope's work without touching
     * coroutines that should live until onDestroy. SupervisorJob keeps one failed child from
     * cancelling its siblings.
     */
    private val onStopCoroutineContext: CoroutineContext by lazy {
        Dispatchers.Default + SupervisorJob() + CoroutineName("${LOG_TAG}_onStopScope")
    }
    /**
     * Reads onStopCoroutineContext right away, so that lazy is forced when the Activity is
     * constructed.
     */
    val onStopScope: CoroutineScope = CoroutineScope(onStopCoroutineContext)
    /**
     * Default dispatcher, so UI work launched here must switch to Dispatchers.Main itself, as
     * showHtvToast and showInAppPushBanner do.
     */
    override val coroutineContext: CoroutineContext by lazy {
        Dispatchers.Default + SupervisorJob() + CoroutineName(LOG_TAG)
    }
    private var ccpaViewHolder: CCPAViewHolder? = null

    @get:LayoutRes
    open val mobileAdhesionBannerLayoutRes: Int
        get() = R.layout.frag_mobile_adhesion_ad

    /**
     * The root view's [View.getId]
     * that [displayCCPAButton] should use when drawing a view over the rest of the UI.
     */
    open val overlayRootId: Int
        get() = android.R.id.content

    /**
     * The container id to add the "mobileAdhesionFrag" fragment to the UI.
     * If null, any ad fragments will not be loaded on UI.
     */

    abstract val mobileAdhesionAdContainerId: Int?

    /**
     * Whether this Activity registers with [BrazeInAppMessageManager]
     * while it is resumed.
     */
    open val shouldRegisterToInAppMessages: Boolean
        get() = true

    /**
     * Used to control whether or not this activity should have a [CCPAViewHolder.root]
     * that floats over the main screen and has the CCPA URL for CCPA compliance.
     */
    open val shouldHaveCCPAButton: Boolean
        get() = true

    /**
     * The page type of this screen. Override in subtypes.
     */
    open val pgType: String
        get() = "channel"

    open val bannerAdSizes: Array<AdSize> = BOTTOM_BANNER

    /** The Activity is not in the view */
    val isPaused: Boolean
        get() = !isShowing

    /**
     * Whether or not this activity is showing in the view.
     * Set in onResume/onPause.
     */
    var isShowing: Boolean = false
        private set

    private var mActionMode: ActionMode? = null

    /**
     * Looked up on each access rather than cached, so it reflects fragments that were restored or
     * removed.
     */
    protected val mobileAdhesionFragment: MobileAdhesionAdFrag?
        get() = this.supportFragmentManager.findFragmentByTag("mobileAdhesionFrag") as MobileAdhesionAdFrag?

    // -------------------------------------------------------------------
    // Functions - Overrides
    // -------------------------------------------------------------------

    /**
     * Makes sure the window's decor view exists before super.onCreate().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Reading decorView forces the window to create its decor before super.onCreate() runs.
        window.decorView
        super.onCreate(savedInstanceState)
    }

    /** This Activity has started an action mode */
    override fun onActionModeStarted(mode: ActionMode) {
        super.onActionModeStarted(mode)
        mActionMode = mode
    }

    /** This Activity has finished an action mode */
    override fun onActionModeFinished(mode: ActionMode) {
        super.onActionModeFinished(mode)
        mActionMode = null
    }

    /** End the current action mode, if any */
    private fun endActionMode() {
        mActionMode?.finish()
    }

    override fun onStart() {
        Timber.tag(LOG_TAG)
        Timber.d("onStart")
        super.onStart()

        if (app.hasBrazeSupport()) {
            Braze.getInstance(this)
                .openSession(this)
        }

        checkIfShouldDisplayCCPAButton()
    }

    private fun checkIfShouldDisplayCCPAButton() {
        if (!shouldHaveCCPAButton) {
            return
        }

        getCCPAStationSettings
            .execute()
            .onSuccess { ccpaSetttings ->
                if (ccpaSetttings.ccpaEnabled) {
                    displayCCPAButton(ccpaSetttings)
                }
            }
            .onFailure { error ->
                Timber.tag(LOG_TAG)
                Timber.w(error, "Failed to get CCPA settings")
            }
    }

    /**
     * Draw [CCPAViewHolder.root] & listen to its click actions.
     */
    private fun displayCCPAButton(ccpaSettings: CCPAStationSettings) {
        // A blank label means no button is drawn even when CCPA is enabled, and ccpaViewHolder
        // keeps its old value.
        if (ccpaSettings.buttonText.isBlank()) {
            return
        }

        val rootView = window.findViewById<ViewGroup>(overlayRootId)!!
        val ccpaViewHolder = CCPAViewHolder.create(rootView)
            .apply {
                setText(ccpaSettings.buttonText)
                setOnClick {
                    onCCPAButtonClicked(ccpaSettings.buttonUrl)
                }
                // Attaches to the same root that onStop later removes from, so overlayRootId must
                // resolve to the same view in both places.
                addToActivity(this@HTVActivity, rootView)
            }

        this.ccpaViewHolder = ccpaViewHolder
    }

    /**
     * Hands the [ccpaUrl] to [CCPAHandler] unless it is blank.
     */
    private fun onCCPAButtonClicked(ccpaUrl: String) {
        // A blank URL is logged and ignored rather than passed to CCPAHandler.
        if (ccpaUrl.isBlank()) {
            Timber.tag(LOG_TAG)
            Timber.w(null as Throwable?, "CCPA button was clicked but ccpa_appurldroid is empty.")
            return
        }

        ccpaHandler.handleCCPARequest(this, ccpaUrl)
    }

    override fun onResume() {
        Timber.tag(LOG_TAG)
        Timber.d("onResume")
        super.onResume()
        // isShowing is true only between onResume and onPause, and isPaused is its inverse.
        isShowing = true

        if (shouldRegisterToInAppMessages) {
            // Register this Activity with Braze's in-app message manager while it is resumed.
            val inAppMessageManager = BrazeInAppMessageManager.getInstance()
            inAppMessageManager.registerInAppMessageManager(this)
        }

        Analytics.notifyEnterForeground()
    }

    /**
     * Notifies comScore that the app left the foreground, ends any action mode
     * and unregisters this Activity from Braze's in-app message manager.
     */
    override fun onPause() {
        Timber.tag(LOG_TAG)
        Timber.d("onPause")
        super.onPause()
        // Pairs with notifyEnterForeground in onResume, so each resume/pause cycle gives comScore
        // one enter and one exit.
        Analytics.notifyExitForeground()
        // Ends any open action mode before the Activity leaves the foreground.
        // onActionModeFinished then clears mActionMode.
        this.endActionMode()
        isShowing = false

        // Must use the same flag as onResume so registration and unregistration stay balanced. An
        // override should therefore return a constant value.
        if (shouldRegisterToInAppMessages) {
            // Unregister this Activity from Braze's in-app message manager.
            val inAppMessageManager = BrazeInAppMessageManager.getInstance()
            inAppMessageManager.unregisterInAppMessageManager(this)
        }
    }

    /**
     * onStop()
     * 1. cancel coroutines of [onStopScope]
     * 2. remove the CCPA button from the overlay root
     * 3. close the Braze session
     */
    override fun onStop() {
        Timber.tag(LOG_TAG)
        Timber.d("onStop")

        // Only the children are cancelled, not the SupervisorJob, so onStopScope stays usable and
        // can launch again after the next onStart.
        onStopCoroutineContext.cancelChildren()
        // The button is removed here and added again by checkIfShouldDisplayCCPAButton in onStart,
        // so each start/stop cycle leaves a single overlay view. The holder field keeps the old
        // reference, and toggleCCPAVisibility then acts on a detached view.
        ccpaViewHolder?.also { ccpaViewHolder ->
            window.findViewById<ViewGroup>(overlayRootId)!!
                .removeView(ccpaViewHolder.root)
        }
        // Pairs with openSession in onStart under the same hasBrazeSupport check.
        if (app.hasBrazeSupport()) {
            Braze.getInstance(this)
                .closeSession(this)
        }

        super.onStop()
    }

    /**
     * Called when the Activity is destroyed. Cancels the coroutines launched in this Activity's scope.
     */
    override fun onDestroy() {
        // Cancels children rather than the job itself, so work launched through this scope stops
        // with the Activity while the scope object stays valid until it is gone.
        this.coroutineContext.cancelChildren()
        super.onDestroy()
    }

    // finish

    /**
     * Make sure we still have Activity overriding Transition
     */
    open fun finish(showTransition: Boolean) {
        // Guards against a second finish call, so the exit transition is only applied once.
        if (!this.isFinishing) {
            Timber.tag(LOG_TAG)
            Timber.d("finish()")
            super.finish()

            if (showTransition) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
        }
    }

    /**
     * Every plain finish() call runs the slide-out transition.
     */
    override public fun finish() = finish(true)

    // startActivity

    override fun startActivity(intent: Intent?) {
        // Every plain startActivity(Intent) runs the slide-in transition. Calls that also pass a
        // Bundle do not go through this override.
        startActivity(intent, true)
    }

    /**
     * Make sure we still have Activity overriding Transition
     */
    private fun startActivity(intent: Intent?, showTransition: Boolean) {
        super.startActivity(intent)

        if (showTransition) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    @JvmOverloads
    fun sendScreenViewAnalytics(coid: String? = null, isFromBanner: Boolean = false) {
        // Any exception from the analytics service is logged and swallowed, so a screen-view
        // failure never crashes the screen.
        try {
            analyticsService.sendScreenView(meta, dataType, coid, isFromBanner)
        } catch (e: Exception) {
            Timber.tag(LOG_TAG)
            Timber.e(e, "error sending analytics")
        }
    }

    // -------------------------------------------------------------------
    // Functions
    // -------------------------------------------------------------------

    /**
     * Create and call mobileAdhesionAdFragment
     */
    @JvmOverloads
    protected fun setupMobileAdhesionAd(
        posArgument: String = "1",
        feedArgument: String = ""
    ) {
        // A null container id skips the ad entirely, as does a container view that is missing from
        // the current layout.
        mobileAdhesionAdContainerId?.also { mobileAdhesionAdContainerId ->
            val mobileAdhesionFragmentContainer = findViewById<View>(mobileAdhesionAdContainerId)

            // The fragment is looked up by the "mobileAdhesionFrag" tag, so repeated calls, or
            // calls after a restored state, never add a second ad.
            if (mobileAdhesionFragmentContainer != null && mobileAdhesionFragment == null) {
                try {
                    supportFragmentManager.beginTransaction()
                        .add(
                            mobileAdhesionAdContainerId,
                            MobileAdhesionAdFrag.newInstance(posArgument, feedArgument),
                            "mobileAdhesionFrag"
                        )
                        .commitAllowingStateLoss()
                } catch (e: Exception) {
                    Timber.tag(LOG_TAG)
                    Timber.e(e, "Error loading Mobile Adhesion ad")
                }
            }
        }
    }

    /**
     * Show a toast message in the same fashion we do throughout the entire app.
     */
    fun showHtvToast(message: String) {
        // Hops to Main because the scope's default dispatcher is Default, and view inflation and
        // Toast must run on the main thread.
        launch(context = Dispatchers.Main) {
            val layout = layoutInflater.inflate(
                R.layout.toast,
                findViewById(R.id.toast_layout_root)
            )

            // set a message
            layout.findViewById<TextView>(R.id.toast_text)?.apply {
                setText(message)
            }

            // Builds the toast from applicationContext, so it does not keep a reference to the
            // Activity.
            Toast(applicationContext).apply {
                setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                duration = Toast.LENGTH_SHORT
                view = layout
                show()
            }
        }
    }

    fun toggleCCPAVisibility(visible: Boolean) {
        ccpaViewHolder
            ?.root
            ?.setVisible(visible)
    }

    /**
     * A zero resource id is treated as "no message" and shows nothing, so getString is never
     * called with it.
     */
    fun showHtvToast(@StringRes resId: Int) {
        resId
            .takeIf { resourceId -> resourceId != 0 }
            ?.let(::getString)
            ?.let(::showHtvToast)
    }

    /**
     * Shows an in-app banner for a push message over the content view.
     */
    fun showInAppPushBanner(
        title: String?,
        message: String,
        relatedNotificationId: Int,
        launchActivityIntent: Intent
    ) {
        val view = findViewById<View>(android.R.id.content)

        // An empty message or a missing content view returns early, before a coroutine is
        // launched. A null title is still passed on.
        if (message.isEmpty() || view == null) {
            return
        }

        launch(context = Dispatchers.Main) {
            inAppPushBanner(
                title,
                message,
                view,
                this@HTVActivity,
                relatedNotificationId,
                launchActivityIntent
            )
        }
    }

    // Locks the screen to portrait orientation
    fun applyFlippityFloppityWorkaround() {
        lockScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    // Sets the requested orientation and returns it
    fun lockScreenOrientation(orientation: Int) = orientation.also {
        // Returns the orientation it set, so callers can chain it, e.g.
        // lockScreenOrientation(SCREEN_ORIENTATION_PORTRAIT) returns that same constant.
        requestedOrientation = it
    }
}
