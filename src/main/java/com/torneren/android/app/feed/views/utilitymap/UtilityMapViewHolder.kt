/*
 * Drives a Google map with item markers and a swipeable carousel inside a RecyclerView row, shown
 * either inline in the feed or fullscreen, and keeps camera, selection and filters in a
 * UtilityMapState. setupViewHolder stores the state and activity and reads the config. It then
 * either refreshes markers and camera for an updating state or builds map, buttons and filters,
 * and in both cases refills the carousel. The MapView lifecycle is driven by hand on first bind,
 * and onViewRecycled snapshots center, zoom and selection before destroyMap tears it down. Pin
 * taps select carousel items, carousel swipes move the camera, and camera listeners lock feed
 * scrolling and check the station radius.
 */
package com.torneren.android.app.feed.views.utilitymap

import android.app.Activity
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.elnefen.android.hub.androidutils.permissions.hasLocationPermissions
import com.elnefen.magnumapi.network.model.config.ViciniConfig
import com.elnefen.magnumapi.network.model.data.GeoPoint
import com.torneren.android.app.ads_analytics.IAnalyticsService
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsDimension
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.application.permissions.PermissionsActivity
import com.torneren.android.app.databinding.UnitUtilityMapBinding
import com.torneren.android.app.feed.CustomLayoutManager
import com.torneren.android.app.feed.views.utilitymap.carousel.CarouselController
import com.torneren.android.app.feed.views.utilitymap.carousel.CarouselHelper
import com.torneren.android.app.feed.views.utilitymap.carousel.CarouselInteractionListener
import com.torneren.android.app.feed.views.utilitymap.carousel.ShareCarouselItem
import com.torneren.android.app.feed.views.utilitymap.marker.MapMarkerBitmapStore
import com.torneren.android.app.feed.views.utilitymap.marker.MapMarkersHelper
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapItem
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapState
import com.torneren.android.app.feed.views.utilitymap.permission.UtilityMapLocationPermissionHandler
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.utils.HTVMapsInitializer
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.Navigator
import com.torneren.android.app.utils.fadeOutAnimation
import com.torneren.android.app.utils.display.getDisplayDimensions
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.location.FusedLocationApiHelper
import com.torneren.android.app.utils.location.IZipGetter

import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

/**
 * Acts as its own CoroutineScope, so the permission handler, marker drawing, sharing and both
 * timers launch on this holder's job. It also receives CarouselHelper's callbacks through
 * CarouselInteractionListener, and Koin supplies the injected collaborators.
 */
class UtilityMapViewHolder(
    private val binding: UnitUtilityMapBinding,
    private val utilityMapViewModel: UtilityMapViewModel,
    private val layoutManager: CustomLayoutManager?
) : RecyclerView.ViewHolder(binding.root), CoroutineScope, KoinComponent, CarouselInteractionListener {

    /**
     * A SupervisorJob keeps one failing launched block from cancelling the others.
     */
    private val job: Job by lazy { SupervisorJob() }
    /**
     * Blocks launched without an explicit dispatcher run on dispatchers.bg;
     * changeZoomToFitAllItems and the too-far timer pass a UI dispatcher themselves.
     */
    override val coroutineContext by lazy {
        dispatchers.bg + job
    }
    private val zipGetter: IZipGetter by inject()
    /**
     * Lazy because activity is lateinit and only assigned in setupViewHolder. The cast requires
     * the hosting activity to be a PermissionsActivity.
     */
    private val locationPermissionHandler by lazy {
        UtilityMapLocationPermissionHandler(activity as PermissionsActivity, zipGetter, this, coroutineContext)
    }
    private val navigator: INavigator by inject()
    private val shareCarouselItem: ShareCarouselItem by inject()
    private val getViciniConfig: GetViciniConfig by inject()
    private val analytics: IAnalyticsService by inject()
    private val dispatchers: CoroutineDispatcherProvider by inject()
    private val fusedLocationHelper: FusedLocationApiHelper by inject()
    private val mapsInitializer: HTVMapsInitializer by inject()
    private val mapMarkerBitmapStore: MapMarkerBitmapStore by inject()
    private val firebaseAnalyticsManager: FirebaseAnalyticsManager by inject()
    /**
     * Built at construction, which resolves the injected bitmap store right away.
     */
    private val mapMarkersHelper: MapMarkersHelper = MapMarkersHelper(mapMarkerBitmapStore)
    private val mapCarouselHelper = CarouselHelper(this)
    /**
     * The same CarouselHelper instance, used through its controller interface to select items from
     * pin taps.
     */
    private val carouselController: CarouselController = mapCarouselHelper
    /**
     * Both must be assigned by setupViewHolder before any click listener or map callback reads
     * them, because the listeners are registered in init.
     */
    private lateinit var currentMapState: UtilityMapState
    private lateinit var activity: HTVActivity

    /**
     * Merged into every interaction event bundle with putAll; it differs from clickBundle only in
     * the action value.
     */
    private val interactionBundle = bundleOf(
        FirebaseAnalyticsDimension.EventCategory.name to UTILITY_MAP_NON_INTERACTIVE_CATEGORY_NAME,
        FirebaseAnalyticsDimension.EventAction.name to "interaction"
    )
    private val clickBundle = bundleOf(
        FirebaseAnalyticsDimension.EventCategory.name to UTILITY_MAP_NON_INTERACTIVE_CATEGORY_NAME,
        FirebaseAnalyticsDimension.EventAction.name to "click"
    )

    /**
     * Ensures the scrolled-into-view event fires once per attach; detaching resets it.
     */
    var isAttached = false

    /**
     * Set by the owner before binding. It picks the map height, shadows, padding and buttons,
     * makes the camera restore the saved position, and suppresses the scrolled-into-view event.
     */
    var isFullscreen = false

    /**
     * Set true on a pin tap and cleared when a carousel selection is handled.
     */
    private var isScrollFromMapClick: Boolean = false

    private var googleMap: GoogleMap? = null

    private var mapView: MapView? = null

    /**
     * Becomes true as soon as the MapView exists and its lifecycle is started, before getMapAsync
     * delivers the map.
     */
    private var initializedMap = false

    private var viciniConfig: ViciniConfig? = null

    /**
     * Lets a redraw cancel the previous one and lets the zoom fit wait for markers to finish.
     */
    private var drawMarkersJob: Job? = null

    /**
     * True for one second after the carousel is refilled, so selection callbacks caused by
     * restoring a selection do not move the camera or log a scroll.
     */
    private var ignoreFirstSelections: Boolean = false

    /**
     * Marks a zoom-to-fit deferred to the next camera idle. It is cleared once a fit is actually
     * attempted.
     */
    private var shouldUpdateZoomWhenMapStopMoving: Boolean = false

    init {
        // Runs before any state exists, so listeners only capture references here and read state
        // when invoked.
        mapCarouselHelper.setupViewPager(binding.utilityMapCarousel)
        setupClickListeners()
        setupAttachListener()
    }

    private fun setupAttachListener() {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Only inline maps report the event, and only on the first attach since the last
                // detach.
                if (!isFullscreen && !isAttached) {
                    sendUserScrolledMapIntoViewFirebaseEvent()
                    isAttached = true
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                isAttached = false
            }
        })
    }

    private fun sendUserScrolledMapIntoViewFirebaseEvent() {
        // A UTC timestamp formatted to the second, also used for per-item events.
        val dateString =
            HtvDateUtils.getDateInFormat(
                date = Date(),
                tz = "UTC",
                format = "yyyy-MM-dd'T'HH:mm:ss"
            )
        val data = bundleOf(
            FirebaseAnalyticsDimension.HitTimestamp.name to dateString
        ).apply {
            // interactionBundle holds only category and action, so HitTimestamp is not
            // overwritten.
            putAll(interactionBundle)
        }
        val event = FirebaseEvent.UserScrolledNearMeIntoView(
            data
        )
        firebaseAnalyticsManager.sendEvent(event)
    }

    fun setupViewHolder(mapState: UtilityMapState, htvActivity: HTVActivity) {
        Timber.tag(LOG_TAG).d(
            "setupViewHolder. mapItems.size: ${mapState.mapItems.size}, isUpdatingContent: ${mapState.isUpdatingContent}"
        )

        currentMapState = mapState
        activity = htvActivity
        // Read on every bind. A null config, default location or radius makes the station checks
        // and default-location moves return early.
        viciniConfig = getViciniConfig.execute()
        // An updating state reuses the existing map and only redraws. The flag is cleared so a
        // later bind with the same object runs the full setup.
        if (currentMapState.isUpdatingContent) {
            updateMapContent(currentMapState.zoomToFit)
            currentMapState.isUpdatingContent = false
        } else {
            setupMap()
            setupButtons()
            setupFilters()
            // If getMapAsync has not delivered yet, the camera target is null and this fit does
            // nothing; initializeMapAdditions positions the camera when the map arrives.
            changeZoomToFitAllItems()
        }
        // Runs on both paths, so a content update also replaces the carousel items.
        setupCarouselWithoutSelection()
    }

    /**
     * With showDefaultLocation the camera jumps to the station and the fit waits for the idle
     * listener, so bounds are built around the new center. zoomToFit is cleared afterwards, so
     * later updates refit only when asked.
     */
    private fun updateMapContent(zoomToFit: Boolean = true) {
        Timber.tag(LOG_TAG).d("updateContent. showDefaultLocation: ${currentMapState.showDefaultLocation}")
        drawMarkers()
        if (currentMapState.showDefaultLocation) {
            shouldUpdateZoomWhenMapStopMoving = zoomToFit
            moveMapToDefaultStationLocation(true)
            showStationTooFarMessageWithTimer()
        } else {
            if (zoomToFit) {
                changeZoomToFitAllItems()
            }
        }
        currentMapState.zoomToFit = false
    }

    private fun setupClickListeners() {
        binding.apply {
            utilityMapCollapseButton.setOnClickListener {
                // The collapse button is visible only in fullscreen, where finishing leaves the
                // fullscreen activity.
                activity.finish()
            }
            utilityMapLocationButton.setOnClickListener {
                onUtilityMapLocationButtonClick()
            }
            utilityMapFilterButton.setOnClickListener {
                toggleFilterOverlayVisibility(true)
            }
            utilityMapFilterLayout.setOnCloseButtonClickListener {
                toggleFilterOverlayVisibility(false)
            }
            utilityMapFilterLayout.setOnApplyFiltersClickListener {
                applyFilters()
            }
            utilityMapFilterLayout.setOnResetFiltersClickListener {
                resetFilters()
            }
            utilityMapExpandButton.setOnClickListener {
                // Captured first so the fullscreen activity opens at the same center, zoom and
                // selection.
                currentMapState = captureCurrentState()
                Navigator.startUtilityMapActivity(activity, currentMapState, 784)
            }
            searchButton.setOnClickListener {
                // Refetches for the state last captured by the idle listener. The button stays
                // hidden until the next camera move re-flags it and the camera is within the
                // station radius.
                utilityMapViewModel.fetchNewInfoForState(currentMapState, withProgress = true, isNewSearch = false)
                searchButton.visibility = View.GONE
            }
        }
    }

    private fun setupFilters() {
        // pass list of filters to filterLayout
        binding.utilityMapFilterLayout.setItems(currentMapState.categories)
    }

    private fun toggleFilterOverlayVisibility(showFilters: Boolean) {
        binding.apply {
            utilityMapFilterLayout.setVisible(showFilters)
            // NO_HIDE_DESCENDANTS keeps screen readers from reaching the map and carousel behind
            // the overlay while it is open.
            utilityMapContentLayout.importantForAccessibility = if (showFilters) {
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            } else {
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
            val viewToAccessibilityFocus = if (showFilters) {
                utilityMapFilterLayout.title
            } else {
                utilityMapFilterButton
            }
            // move accessibility focus to the view that is now in front
            viewToAccessibilityFocus.post {
                viewToAccessibilityFocus.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
    }

    private fun resetFilters() {
        // restore each category's initial checked state, then refresh the filter layout
        currentMapState.categories.forEach {
            it.checked = it.initialChecked
        }
        binding.utilityMapFilterLayout.refresh()
    }

    // closes filter overlay, calls back to view model
    private fun applyFilters() {
        toggleFilterOverlayVisibility(false)
        utilityMapViewModel.saveFiltersPreferences(currentMapState.categories)
        utilityMapViewModel.fetchNewInfoForState(currentMapState, withProgress = true)
    }

    private fun setupMap() {
        // The inline map takes 62.5% of the display height; on a 2000 px display that is 1250 px.
        // Fullscreen takes all of it.
        val percentOfScreenHeight = if (isFullscreen) {
            MAP_HEIGHT_ON_FULLSCREEN
        } else {
            MAP_HEIGHT_ON_NOT_FULLSCREEN
        }
        setMapHeight(activity, percentOfScreenHeight)
        setupMapDecorations()
        initializeMapView(activity)
    }

    private fun setMapHeight(activity: Activity, percentOfScreenHeight: Float) {
        val displayDimensions = activity.getDisplayDimensions()
        binding.apply {
            // toInt truncates, so a fractional pixel height rounds down.
            utilityMapHolder.layoutParams.height = (displayDimensions.height * percentOfScreenHeight).toInt()
            utilityMapHolder.requestLayout()
        }
    }

    private fun setupMapDecorations() {
        binding.apply {
            mapShadowAbove.setVisible(!isFullscreen)
            mapShadowBelow.setVisible(!isFullscreen)
        }
        val bottomPadding = if (isFullscreen) {
            0
        } else {
            // The bottom padding dimension applies only inline; fullscreen uses zero.
            itemView.context.resources.getDimensionPixelSize(torneren.android.feature_common.R.dimen.utility_map_bottom_padding)
        }
        itemView.setPadding(itemView.paddingLeft, itemView.paddingTop, itemView.paddingRight, bottomPadding)
    }

    private fun initializeMapView(activity: Activity) {
        Timber.tag(LOG_TAG).d("initializeMapView. initializedMap: ${initializedMap}")
        // On rebind the existing map is reused and only the additions rerun. If this happens
        // before getMapAsync delivered, googleMap is still null and those steps do nothing.
        if (initializedMap) {
            initializeMapAdditions()
        } else {
            // No fragment or activity forwards lifecycle to this MapView, so onCreate, onStart and
            // onResume are called by hand here and reversed in destroyMap.
            createMapView(activity)
            mapsInitializer.initialize()
            mapView?.apply {
                // No saved Bundle; camera state is restored from UtilityMapState instead.
                onCreate(null)
                onStart()
                onResume()
                getMapAsync { gMap ->
                    googleMap = gMap
                    initializeMapAdditions()
                }
                initializedMap = true
            }
        }
    }

    private fun initializeMapAdditions() {
        Timber.tag(LOG_TAG).d("initializeMapAdditions")
        drawMarkers()
        enableShowUserLocation()
        // Positions the camera before the listeners are attached; the listeners are then
        // registered with the map.
        handleCameraLocation()
        mapCameraLocationChangeListener()
    }

    private fun createMapView(activity: Activity) {
        mapView = MapView(activity)
        binding.utilityMapHolder.addView(mapView)
    }

    private fun drawMarkers() {
        Timber.tag(LOG_TAG).d("drawMarkers")
        // Before the map is ready this returns; initializeMapAdditions draws again once it is.
        val googleMap = googleMap ?: return

        // Cancelling stops an earlier draw that is still running. Clearing the field on completion
        // makes a later join in the zoom fit return at once.
        drawMarkersJob?.cancel()
        drawMarkersJob = launch {
            val mapItems = currentMapState.mapItems
            mapMarkersHelper.drawMarkers(mapItems, googleMap, ::onMapItemClicked)
            drawMarkersJob = null
        }
    }

    /**
     * Only with permission: it shows the user's position on the map but hides the map's own
     * button, because the layout has a separate location button.
     */
    fun enableShowUserLocation() {
        if (activity.hasLocationPermissions()) {
            googleMap?.isMyLocationEnabled = true
            googleMap?.uiSettings?.isMyLocationButtonEnabled = false
        }
    }

    private fun handleCameraLocation() {
        Timber.tag(LOG_TAG).d("handleCameraLocation")
        if (isFullscreen) {
            // In fullscreen, restore the previous camera position
            showPreviousLocation()
        } else {
            // Otherwise, check user location
            showNewLocation(false)
        }
    }

    private fun mapCameraLocationChangeListener() {
        setCameraMoveStartedListener()
        setCameraIdleListener()
    }

    private fun setCameraMoveStartedListener() {
        // This listener ignores the move reason, so camera moves started by this class also lock
        // feed scrolling and flag the search button.
        googleMap?.setOnCameraMoveStartedListener {
            setRecyclerViewScroll(isScrollEnabled = false)
            currentMapState.isCameraAtUserLocation = false
            currentMapState.showSearchButton = true
            changeLocationButtonToDefaultColor()
        }
    }

    private fun setCameraIdleListener() {
        // After any move ends, it re-enables feed scrolling, runs a deferred fit, updates the
        // too-far message and search button, and snapshots the state for later restore.
        googleMap?.setOnCameraIdleListener {
            setRecyclerViewScroll(isScrollEnabled = true)
            if (shouldUpdateZoomWhenMapStopMoving) changeZoomToFitAllItems()
            checkCameraDistanceFromStationLocation()
            currentMapState = captureCurrentState()
        }
    }

    private fun setRecyclerViewScroll(isScrollEnabled: Boolean) {
        layoutManager?.setScrollEnabled(isScrollEnabled)
    }

    private fun changeLocationButtonToDefaultColor() {
        binding.utilityMapLocationButton.setIconResource(com.torneren.android.app.R.drawable.ic_location)
    }

    private fun showPreviousLocation() {
        val mapCenter = currentMapState.mapCenter
        // With no saved center the camera is left where the map put it.
        if (mapCenter != null) {
            if (currentMapState.isCameraAtUserLocation) {
                moveCameraToUserLocation(false)
            } else {
                moveCameraTo(mapCenter, currentMapState.zoom ?: DEFAULT_CAMERA_ZOOM_LEVEL, false)
            }
        }
    }

    /**
     * Without permission the camera goes to the station. With permission but no known location or
     * no config, the check returns early and the camera stays put.
     */
    fun showNewLocation(showMessageIfUserIsTooFar: Boolean) {
        if (activity.hasLocationPermissions()) {
            checkUserDistanceFromDefaultStationLocation(showMessageIfUserIsTooFar, false)
        } else {
            moveMapToDefaultStationLocation(false)
        }
        currentMapState.showSearchButton = false
    }

    /**
     * distanceTo gives metres and is compared directly with the radius. With radius 50000, a user
     * 12000 m away gets the camera on their location; at 60000 m the map goes to the station. A
     * null radius becomes 0, so every user counts as out of range.
     */
    private fun checkUserDistanceFromDefaultStationLocation(showMessageIfUserIsTooFar: Boolean, animateMovement: Boolean) {
        val userLocation = getUserCurrentLocation() ?: return
        val viciniConfig = viciniConfig ?: return
        val defaultLocation = viciniConfig.default_location ?: return
        val stationLocation = getStationLocation(defaultLocation)
        val userDistanceToStationLocation = userLocation.distanceTo(stationLocation)
        val stationRadius = viciniConfig.radius ?: 0
        if (userDistanceToStationLocation < stationRadius) {

            moveCameraToUserLocation(animateMovement)
        } else {
            userIsOutOfStationRange(animateMovement, showMessageIfUserIsTooFar)
        }
    }

    private fun userIsOutOfStationRange(animateMovement: Boolean, showMessageIfUserIsTooFar: Boolean) {
        moveMapToDefaultStationLocation(animateMovement)
        // The flag is stored in the state so setupButtons keeps the button hidden on later binds.
        binding.utilityMapLocationButton.visibility = View.GONE
        currentMapState.isLocationButtonEnabled = false
        if (showMessageIfUserIsTooFar) {
            showStationTooFarMessageWithTimer()
        }
    }

    private fun moveMapToDefaultStationLocation(animate: Boolean) {
        val viciniConfig = viciniConfig ?: return
        viciniConfig.default_location?.let { defaultLocation ->
            val currentZoom = currentMapState.zoom
            Timber.tag(LOG_TAG)
                .d("moveMapToDefaultStationLocation, defaultLocation: $defaultLocation, currentZoom: $currentZoom, animate: $animate")
            // Keeps the current zoom so recentering on the station does not reset it; zoom 10 when
            // none is saved.
            moveCameraTo(defaultLocation, currentZoom ?: DEFAULT_CAMERA_ZOOM_LEVEL, animate)
        }
    }

    private fun moveCameraToUserLocation(animate: Boolean) {
        val userLocation = getUserCurrentLocation() ?: return
        val geoPoint = GeoPoint(userLocation.latitude, userLocation.longitude)
        // No zoom is passed, so this always uses the default level 10.
        moveCameraTo(geoPoint, animate = animate)
        binding.utilityMapLocationButton.setIconResource(com.torneren.android.app.R.drawable.ic_location_on)
        currentMapState.isCameraAtUserLocation = true
    }

    /**
     * Passed to the marker helper as a function reference. A pin tap logs its event and then
     * selects the matching carousel item.
     */
    internal fun onMapItemClicked(mapItem: UtilityMapItem) {
        isScrollFromMapClick = true
        sendMapPinClickedEvent(mapItem)
        carouselController.selectItem(mapItem)
    }

    override fun onCarouselItemSelected(item: UtilityMapItem) {
        // Inside the one-second window after refilling, selections neither log nor move the
        // camera. Later ones animate to the item at the current zoom and hide the search button.
        if (!ignoreFirstSelections) {
            sendScrollCardsEvent(item)
            isScrollFromMapClick = false
            moveCameraTo(item.location, currentMapState.zoom ?: DEFAULT_CAMERA_ZOOM_LEVEL, true)
            currentMapState.showSearchButton = false
        }
    }

    override fun onCarouselItemClicked(item: UtilityMapItem) {
        // Items marked developing can be neither opened nor shared.
        if (item.developing) {
            return
        }
        sendCarouselClickedEvent(item)
        navigator.startArticleDetailActivity(context = itemView.context, coid = item.contentId, fromMap = true)
    }

    override fun onCarouselItemShareClicked(item: UtilityMapItem) {
        if (item.developing) {
            return
        }
        // Sharing runs on the holder's scope, so it follows the default bg dispatcher.
        launch {
            shareCarouselItem.execute(itemView.context, item)
        }
    }

    private fun moveCameraTo(position: GeoPoint, zoom: Float = DEFAULT_CAMERA_ZOOM_LEVEL, animate: Boolean) {
        if (animate) {
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(position.latitude, position.longitude), zoom))
        } else {
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(position.latitude, position.longitude), zoom))
        }
    }

    /**
     * The saved selection is matched by contentId. A null id or no match passes a null
     * selectedItem.
     */
    private fun setupCarouselWithoutSelection() {
        ignoreFirstSelections = true
        val selectedItemContentId = currentMapState.selectedItemContentId
        val selectedCarouselItem = currentMapState.mapItems.find { it.contentId == selectedItemContentId }
        Timber.tag(LOG_TAG).d("setupCarouselWithoutSelection. selectedCarouselItem: $selectedCarouselItem")
        mapCarouselHelper.setItems(items = currentMapState.mapItems, selectedItem = selectedCarouselItem)
        launch {
            // Selection callbacks that arrive within one second of setItems are ignored; later
            // ones are handled normally.
            delay(1000)
            ignoreFirstSelections = false
        }
    }

    private fun setupButtons() {
        binding.apply {
            utilityMapExpandButton.setVisible(!isFullscreen)
            utilityMapCollapseButton.setVisible(isFullscreen)
            utilityMapLocationButton.setVisible(currentMapState.isLocationButtonEnabled)
        }
    }

    fun onViewRecycled() {
        Timber.tag(LOG_TAG).d("onViewRecycled $bindingAdapterPosition")
        // The snapshot must come before destroyMap, because capturing reads googleMap, which
        // destroyMap clears.
        currentMapState = captureCurrentState()
        destroyMap()
    }

    /**
     * This is the teardown matching the manual lifecycle in initializeMapView, run in reverse
     * order. The view is removed so a later bind can create a fresh MapView. googleMap is
     * cleared as well.
     */
    private fun destroyMap() {
        if (initializedMap) {
            mapView?.apply {
                onPause()
                onStop()
                onDestroy()
            }
            binding.utilityMapHolder.removeView(mapView)
            mapView = null
            googleMap = null
            initializedMap = false
        }
    }

    private fun captureCurrentState(): UtilityMapState {
        // If the map is ready at (40.7, -74.0) with zoom 12, those values are saved. With no map,
        // the previous center and zoom are kept. A null carousel selection clears
        // selectedItemContentId.
        val mapCenter = googleMap?.cameraPosition?.target?.let {
            GeoPoint(it.latitude, it.longitude)
        } ?: currentMapState.mapCenter
        val zoom = googleMap?.cameraPosition?.zoom ?: currentMapState.zoom
        val selectedNewsItem = mapCarouselHelper.selectedItem
        return currentMapState.copy(
            mapCenter = mapCenter,
            zoom = zoom,
            selectedItemContentId = selectedNewsItem?.contentId
        )
    }

    private fun onUtilityMapLocationButtonClick() {
        if (activity.hasLocationPermissions()) {
            checkUserDistanceFromDefaultStationLocation(true, true)
        } else {
            // The first click without permission asks through the handler and records it in the
            // state. Later clicks show the settings dialog instead.
            if (currentMapState.locationHasBeenAsked) {
                showPermissionDeniedDialog()
            } else {
                currentMapState.locationHasBeenAsked = true
                locationPermissionHandler.requestUserLocation()
            }
        }
    }

    private fun getUserCurrentLocation(): Location? {
        return fusedLocationHelper.currentLocation
    }

    private fun showPermissionDeniedDialog() {
        AlertDialog.Builder(itemView.context).apply {
            setTitle(torneren.android.feature_common.R.string.utility_map_location_permission_denied_title)
            setMessage(torneren.android.feature_common.R.string.utility_map_location_permission_denied_message)
            setCancelable(true)
            // The positive button opens the app's system settings; the negative button only
            // dismisses.
            setPositiveButton(torneren.android.feature_common.R.string.utility_map_location_permission_denied_postive_btn) { _, _ ->
                Navigator.openAppSystemSettings(itemView.context)
            }
            setNegativeButton(torneren.android.feature_common.R.string.utility_map_location_permission_denied_negative_btn) { _, _ -> }
        }.create().show()
    }

    /**
     * This timed banner is separate from stationTooFarLayout. It shows, then fades out after
     * STATION_TOO_FAR_MESSAGE_TIMER on the main thread.
     */
    private fun showStationTooFarMessageWithTimer() {
        binding.apply {
            stationTooFarLayoutTimer.stationTooFarTextView.text = itemView.context.getString(
                torneren.android.feature_common.R.string.utility_map_station_too_far,
                itemView.context.getString(com.torneren.android.app.R.string.api_station)
            )
            stationTooFarLayoutTimer.root.visibility = View.VISIBLE
        }
        launch(Dispatchers.Main) {
            delay(STATION_TOO_FAR_MESSAGE_TIMER)
            binding.stationTooFarLayoutTimer.root.fadeOutAnimation()
        }
    }

    /**
     * Applies the same radius test as the user check, but to the camera target. Inside the radius
     * the persistent message is hidden, and the search button appears only if a camera move
     * flagged it.
     */
    private fun checkCameraDistanceFromStationLocation() {
        val cameraPosition = googleMap?.cameraPosition?.target ?: return
        val viciniConfig = viciniConfig ?: return
        val defaultLocation = viciniConfig.default_location ?: return
        val stationLocation = getStationLocation(defaultLocation)
        val cameraDistanceToStationLocation: Float = getCameraLocation(cameraPosition).distanceTo(stationLocation)
        val stationRadius = viciniConfig.radius ?: 0
        if (cameraDistanceToStationLocation < stationRadius) {
            binding.stationTooFarLayout.root.visibility = View.GONE
            binding.searchButton.setVisible(currentMapState.showSearchButton)
        } else {
            hideSearchButtonAndShowStationTooFarMessage()
        }
    }

    private fun hideSearchButtonAndShowStationTooFarMessage() {
        binding.apply {
            searchButton.visibility = View.GONE
            stationTooFarLayout.stationTooFarTextView.text = itemView.context.getString(
                torneren.android.feature_common.R.string.utility_map_station_too_far,
                itemView.context.getString(com.torneren.android.app.R.string.api_station)
            )
            stationTooFarLayout.root.visibility = View.VISIBLE
        }
    }

    private fun changeZoomToFitAllItems() {
        Timber.tag(LOG_TAG).d("changeZoomToFitAllItems")
        // Runs on the UI dispatcher after any marker drawing finishes. With no items or no map,
        // nothing happens and a deferred fit stays pending for the next idle.
        launch(dispatchers.ui) {
            drawMarkersJob?.join()
            val mapItems = currentMapState.mapItems
            val cameraCurrentLocation = googleMap?.cameraPosition?.target
            if (mapItems.isNotEmpty() && cameraCurrentLocation != null) {
                shouldUpdateZoomWhenMapStopMoving = false
                val bounds = createBounds(cameraCurrentLocation, mapItems)
                Timber.tag(this@UtilityMapViewHolder.LOG_TAG).d("bounds: $bounds")

                // If the filter button is 48 px wide, the padding is 120 px; a 1080 px holder then
                // leaves a 960 px wide box. A 1250 px holder with a 300 px carousel leaves 650 px
                // of height.
                val mapPaddingEndAndStart = binding.utilityMapFilterButton.measuredWidth * 2.5
                val mapPaddingWidth = (binding.utilityMapHolder.measuredWidth - mapPaddingEndAndStart).toInt()

                val twoCarouselItemsHeight = binding.utilityMapHolder.measuredHeight - (binding.utilityMapCarousel.measuredHeight).times(2)
                // Before layout, the measured sizes are 0, so both values are not positive and the
                // fit is skipped rather than failing.
                if (mapPaddingWidth > 0 && twoCarouselItemsHeight > 0) {
                    // Fitting into a smaller box than the map leaves room around the bounds for
                    // the buttons and carousel, with a further 5 px of padding.
                    val zoomUpdate = CameraUpdateFactory.newLatLngBounds(bounds, mapPaddingWidth, twoCarouselItemsHeight, 5)
                    googleMap?.animateCamera(zoomUpdate)
                    currentMapState.showSearchButton = false
                }
            }
        }
    }

    private fun createBounds(cameraCurrentLocation: LatLng, mapItems: List<UtilityMapItem>): LatLngBounds {
        val builder = LatLngBounds.builder()
        builder.include(cameraCurrentLocation)
        // include each item and its mirror image around the camera location so the camera stays centered
        mapItems.forEach { item ->
            builder.include(
                LatLng(
                    item.location.latitude,
                    item.location.longitude
                )
            )
            // With the camera at (10, 20) and an item at (12, 23), the mirror point is (8, 17), so
            // the bounds stay centered on the camera.
            val fakeInverseItemLocation = LatLng(
                cameraCurrentLocation.latitude - (item.location.latitude - cameraCurrentLocation.latitude),
                cameraCurrentLocation.longitude - (item.location.longitude - cameraCurrentLocation.longitude)
            )
            builder.include(fakeInverseItemLocation)
        }
        return builder.build()
    }

    private fun getCameraLocation(latLngPosition: LatLng): Location {
        // The provider strings only label the Location objects; they exist so distanceTo can be
        // used.
        return Location("cameraLocation").apply {
            this.latitude = latLngPosition.latitude
            this.longitude = latLngPosition.longitude
        }
    }

    private fun getStationLocation(geoPointPosition: GeoPoint): Location {
        return Location("defaultStationLocation").apply {
            this.latitude = geoPointPosition.latitude
            this.longitude = geoPointPosition.longitude
        }
    }

    private fun sendCarouselClickedEvent(item: UtilityMapItem) {
        val data = getBundleForViciniItem(item).apply {
            putAll(clickBundle)
        }
        val event = FirebaseEvent.UserTappedNearMeCarousel(
            data
        )
        firebaseAnalyticsManager.sendEvent(
            event
        )
    }

    private fun sendScrollCardsEvent(item: UtilityMapItem) {
        val data = getBundleForViciniItem(item).apply {
            putAll(interactionBundle)
        }
        val event = FirebaseEvent.UserScrolledNearMeCarousel(data)
        firebaseAnalyticsManager.sendEvent(event)
    }

    private fun sendMapPinClickedEvent(item: UtilityMapItem) {
        val data = getBundleForViciniItem(item).apply {
            putAll(interactionBundle)
        }
        val pinEvent = FirebaseEvent.UserTappedNearMePin(data)
        firebaseAnalyticsManager.sendEvent(pinEvent)
    }

    /**
     * Each dimension's enum name becomes the Bundle key for its string value.
     */
    private fun getBundleForViciniItem(item: UtilityMapItem): Bundle {
        return createFirebaseCustomDimensionsForViciniItem(item).map { firebaseAnalyticsDimension ->
            firebaseAnalyticsDimension.key.name to firebaseAnalyticsDimension.value
        }.toTypedArray().let { pairs ->
            bundleOf(*pairs)
        }
    }

    private fun createFirebaseCustomDimensionsForViciniItem(item: UtilityMapItem): Map<FirebaseAnalyticsDimension, String> {
        // Null or empty values are dropped, so an item without a station sends no SourceSite. A
        // type such as "video" is sent as "VIDEO". The ?: "" only narrows the type, since nulls
        // were already removed. The collection fills both collection dimensions.
        return mapOf(
            FirebaseAnalyticsDimension.MediaType to (item.type?.uppercase(Locale.US)),
            FirebaseAnalyticsDimension.Coid to item.contentId.toString(),
            FirebaseAnalyticsDimension.HitTimestamp to HtvDateUtils.getDateInFormat(
                date = Date(),
                tz = "UTC",
                format = "yyyy-MM-dd'T'HH:mm:ss"
            ),
            FirebaseAnalyticsDimension.SourceSite to item.station,
            FirebaseAnalyticsDimension.PublishDate to item.pubDate,
            FirebaseAnalyticsDimension.PrimaryCollection to item.collection,
            FirebaseAnalyticsDimension.AllCollections to item.collection
        ).filterValues { !it.isNullOrEmpty() }
            .mapValues { it.value ?: "" }
    }

    companion object {
        /**
         * Used whenever no zoom has been saved yet.
         */
        private const val DEFAULT_CAMERA_ZOOM_LEVEL: Float = 10.0f
        private const val UTILITY_MAP_NON_INTERACTIVE_CATEGORY_NAME: String = "NearMe"
        /**
         * Milliseconds, so the timed banner stays visible for 5 seconds.
         */
        private const val STATION_TOO_FAR_MESSAGE_TIMER: Long = 5000
        private const val MAP_HEIGHT_ON_FULLSCREEN: Float = 1.0f
        /**
         * Fractions of display height, used by setMapHeight.
         */
        private const val MAP_HEIGHT_ON_NOT_FULLSCREEN: Float = 0.625f

        fun create(
            parent: ViewGroup,
            utilityMapViewModel: UtilityMapViewModel,
            layoutManager: CustomLayoutManager? = null
        ): UtilityMapViewHolder {
            // Inflated without attaching to the parent, as RecyclerView attaches holder views
            // itself. A null layoutManager makes the scroll locking a no-op.
            val binding = UnitUtilityMapBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return UtilityMapViewHolder(
                binding = binding,
                utilityMapViewModel = utilityMapViewModel,
                layoutManager = layoutManager
            )
        }
    }
}
