/*
 * Abstract base for feed screens that wires a FeedViewModel, created per feedType, to a
 * RecyclerView, a loading spinner, two error views and optional pull-to-refresh. onCreate runs in
 * a fixed order: the subclass sets its layout, the app bar is configured, the view model is built,
 * views and the ad are set up, and observers are attached through doOnChange before
 * activityInitialized is called. Each view-state emission drives view visibility and a progress
 * dialog. Feed data goes to FeedListAdapter, and meta changes trigger analytics after the activity
 * leaves the paused state. Results from location permission, location resolution and utility map
 * activities are routed back into the view models.
 */
package com.torneren.android.app.feed

import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.common.api.ResolvableApiException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG as hubLogTag
import com.elnefen.android.hub.androidutils.permissions.hasLocationPermissions
import com.torneren.android.app.utils.kotlinextensions.waitUntilIsFalse
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.R
import com.torneren.android.app.ads_analytics.BOTTOM_BANNER
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.ads_analytics.MobileAdhesionAdListener
import com.torneren.android.app.drawer.MainDrawerActivity
import com.torneren.android.app.feed.FeedViewModel.FeedRenderData
import com.torneren.android.app.feed.views.utilitymap.UtilityMapViewModel
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapState
import com.torneren.android.app.utils.AdViewCache
import com.torneren.android.app.utils.ViewCache
import com.torneren.android.app.utils.doOnChange
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.app.utils.location.FeedActivityLocationGetter
import com.torneren.android.app.utils.location.IZipGetter
import com.torneren.android.app.utils.location.LocationGetter
import com.torneren.android.app.utils.location.LocationPermissionRequester
import torneren.android.feature_common.R as CommonR
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Subclasses supply the layout through setContentView and provide feedType and the four abstract
 * views, which setupViews and renderView read.
 */
abstract class BaseFeedActivity : MainDrawerActivity(),
    LocationPermissionRequester,
    MobileAdhesionAdListener,
    ChangeLocationButtonClickListener {

    override val mobileAdhesionBannerLayoutRes = R.layout.frag_mobile_adhesion_ad_feed_and_detail
    override val bannerAdSizes = BOTTOM_BANNER + AdSize.FLUID
    open val enableAppbarAlerts = true
    open val enableAppbarWeather = true
    open val screenTitle: String? = null
    open val swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Only the "news-team" and "weather" feeds start with the dropdown collapsed; any other
     * feedType, including null, starts expanded.
     */
    private fun shouldAppbarDropdownStartCollapsed() = feedType == "news-team" || feedType == "weather"

    protected abstract val feedType: String?
    abstract val loadingSpinnerView: View
    abstract val errorTimeoutView: View
    abstract val errorView: View
    abstract val recyclerView: RecyclerView

    protected lateinit var feedViewModel: FeedViewModel
    protected open fun provideInitialMeta(): Meta? = null

    protected val brazeAnalytics: BrazeAnalytics by inject()
    private var customLayoutManager: CustomLayoutManager? = null
    
    private val zipGetter: IZipGetter by inject()
    private val adViewCache: ViewCache<Int> = AdViewCache()
    private val locationGetter: LocationGetter by lazy { FeedActivityLocationGetter(this, zipGetter, this) }
    private val utilityMapViewModel: UtilityMapViewModel by viewModel()
    /**
     * Lazy because it reads the lateinit feedViewModel. Its first use is in setupViews, after
     * onCreate has assigned the view model; touching it earlier would throw.
     */
    private val feedAdapter by lazy { FeedListAdapter(this,
        adViewCache,
        utilityMapViewModel,
        feedViewModel,
        this,
        navigator
    ) }

    /**
     * Built once on first use and reused for every dialog message that renderView shows.
     */
    private val progressDialog by lazy { ProgressDialog(this).apply { isIndeterminate = true } }

    protected abstract fun setContentView()

    @Suppress("LeakingThis")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs first so the layout exists before setupViews and renderView use the abstract views.
        setContentView()

        setupAppbar(
            enableAppbarAlerts,
            enableAppbarWeather,
            screenTitle,
            shouldAppbarDropdownStartCollapsed()
        )

        dataType = "FEED"
        // A null feedType is recorded as an empty string.
        FirebaseCrashlytics.getInstance().setCustomKey("lastOpenedFeed", feedType ?: "")

        feedViewModel = ViewModelProvider(this, FeedViewModelFactory(feedType)).get(FeedViewModel::class.java)

        setupViews()
        setupMobileAdhesionAd("1", feedType ?: "")
        observerViewStateChanges()

        // Runs last, once the adapter and observers are in place, and passes the location getter
        // and any meta supplied by provideInitialMeta.
        feedViewModel.activityInitialized(
            locGetter = locationGetter,
            activityMeta = provideInitialMeta()
        )
    }

    /**
     * Only an AdManagerAdView changes the padding, and only the top side. A present ad of any size
     * other than BANNER gets the feed_unit_top_ad_padding top padding; an absent or BANNER-sized
     * ad gets 0.
     */
    override fun onMobileAdhesionAdFinishedLoading(adIsPresent: Boolean, adContainer: ViewGroup, view: View?) {
        val adPadding = resources.getDimensionPixelSize(CommonR.dimen.feed_unit_top_ad_padding)
        if (view is AdManagerAdView) {
            val isPortraitAd = view.adSize == AdSize.BANNER
            adContainer.setPadding(
                adContainer.paddingLeft,
                if (adIsPresent && !isPortraitAd) adPadding else 0,
                adContainer.paddingRight,
                adContainer.paddingBottom
            )
        }
    }

    override fun onResume() {
        super.onResume()
        feedViewModel.onActivityResume()
    }

    override fun onDestroy() {
        feedViewModel.onActivityDestroyed()
        super.onDestroy()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Code 8 matches the resolution started in observerViewStateChanges. A successful
            // resolution retries getting the location and returns without calling super; any other
            // result falls through to super.
            8 -> if (resultCode == RESULT_OK) {
                feedViewModel.onGetCurrentLocationClicked()
                return
            }
            // Utility map state comes from the "utility_map" extra, read with the typed
            // getSerializable on API 33+ and a safe cast below that. If the extra is missing or
            // has another type, it is ignored.
            784 -> data?.extras?.let {
                val utilityMapState = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializable("utility_map", UtilityMapState::class.java)
                } else {
                    it.getSerializable("utility_map") as? UtilityMapState
                }

                utilityMapState?.let {
                    utilityMapViewModel.updateState(it)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up closes the screen only when homeOpensMainMenu is false, and super still receives the
        // item in both cases.
        if (item.itemId == android.R.id.home && !homeOpensMainMenu) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun askForLocationPermission(onResult: (Boolean) -> Unit) {
        // Only one callback is kept, so a second request made before the first finishes replaces
        // it.
        this.onLocationPermissionResultCallback = onResult
        askForLocationPermissionsWithRationaleIfNeeded(
            requestCode = 85,
            needBgPermissionToo = false
        )
    }

    private var onLocationPermissionResultCallback: ((Boolean) -> Unit)? = null

    override fun onLocationPermissionRequestFinished(requestCode: Int) {
        // Reports whether location permissions are held now, not what the user chose in this
        // request. The callback is cleared so it fires at most once.
        onLocationPermissionResultCallback?.invoke(hasLocationPermissions())
        onLocationPermissionResultCallback = null
    }

    protected open fun setupViews() {
        customLayoutManager = CustomLayoutManager(this)

        recyclerView.apply {
            layoutManager = customLayoutManager
            itemAnimator = null
            adapter = feedAdapter
        }

        // Without a SwipeRefreshLayout, pull-to-refresh is never wired, and both error views share
        // the same retry handler.
        swipeRefreshLayout?.setOnRefreshListener { feedViewModel.onRefreshTriggered() }
        errorTimeoutView.setOnClickListener { feedViewModel.onErrorMessageClicked() }
        errorView.setOnClickListener { feedViewModel.onErrorMessageClicked() }
    }

    protected open fun renderView(viewState: ViewState) {
        Timber.tag(LOG_TAG).v("renderView with state: $viewState")
        recyclerView.setVisible(viewState.showFeed)
        loadingSpinnerView.setVisible(viewState.showLoadingFeed)
        errorView.setVisible(viewState.showGenericError)
        errorTimeoutView.setVisible(viewState.showTimeoutError)

        swipeRefreshLayout?.isRefreshing = viewState.showRefreshing

        // A dialogMessageId of null or 0 means no dialog. Any other id sets the message and shows
        // the dialog, even if it is already visible, and the dialog is dismissed only when it is
        // showing.
        if (viewState.dialogMessageId != null && viewState.dialogMessageId != 0) {
            progressDialog.apply {
                setMessage(getString(viewState.dialogMessageId))
                show()
            }
        } else if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    private fun observerViewStateChanges() {
        doOnChange(feedViewModel.viewState, ::renderView)

        doOnChange(feedViewModel.alertMessageId) {
            // Only positive message ids are shown, so 0 and negative ids are ignored.
            if (it > 0) {
                showHtvToast(it)
            }
        }

        // Resolution starts only when the error's cause is a ResolvableApiException. It uses
        // request code 8, which onActivityResult handles.
        doOnChange(feedViewModel.exceptionToSolve) { error ->
            (error?.cause as? ResolvableApiException)?.startResolutionForResult(
                this,
                8
            )
        }

        val feedRenderObserver: (FeedRenderData?) -> Unit = {
            onFeedListChanged(it ?: FeedRenderData("", emptyList(), null))
        }
        doOnChange(feedViewModel.feedRenderingData, feedRenderObserver)

        val metaObserver: (Meta?) -> Unit = {
            onMetaChanged(it)
        }
        doOnChange(feedViewModel.meta, metaObserver)

        val onItemUpdatedObserver: (String?) -> Unit = {
            it?.let {
                // A null id from the utility map view model is skipped.
                feedAdapter.onUtilityMapInfoUpdated(it)
            }
        }
        doOnChange(utilityMapViewModel.onItemUpdatedEvent, onItemUpdatedObserver)
    }

    protected open fun sendSpecificActivityAnalytics() {
        //To be overridden by activities
    }

    protected open fun onFeedListChanged(feedRenderData: FeedRenderData) {
        // Scrolling is re-enabled on each new list before the adapter receives the data.
        makeSureScrollIsEnabled()
        feedAdapter.setFeedRenderingData(feedRenderData)
    }

    private fun makeSureScrollIsEnabled() {
        customLayoutManager?.setScrollEnabled(true)
    }

    fun onMetaChanged(newMeta: Meta?) {
        Timber.tag(hubLogTag).d("onMetaChanged")
        // Stores the new meta on the inherited meta property, which the screen-view analytics sent
        // afterwards can read.
        meta = newMeta
        dispatchAnalyticsWhenActivityIsResumed()
    }

    private fun dispatchAnalyticsWhenActivityIsResumed() {
        // Sending is delayed while isPaused is true, so analytics from a meta change that arrives
        // before onResume waits up to the 2000 ms limit.
        launch {
            // Waits up to 2 seconds for the activity to leave the paused state
            waitUntilIsFalse(2000L) { isPaused }
            sendScreenViewAnalytics()
            sendSpecificActivityAnalytics()
        }
    }

    /**
     * An empty "adTag" extra is treated the same as a missing one and returns null.
     */
    protected fun getAdTagFromIntent(): String? =
        intent.getStringExtra("adTag")?.takeIf { it.isNotEmpty() }

    override fun onChangeLocationClick() {
        navigator.startSearchLocationActivity(this)
    }
}
