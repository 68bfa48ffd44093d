/*
 * Runs a location picker screen: on start it shows the current and recent locations, it searches
 * on every query change, and it sends the chosen zip to the view model. SearchLocationViewModel
 * drives the screen through two streams, viewState and events, which onCreate subscribes to. Each
 * state, except full-screen loading, first hides all state-dependent views through resetLayout and
 * then turns on its own. Events either finish the activity or show an error dialog. Permission
 * requests keep the caller's callback in a field until the permission flow reports back, then call
 * it once and clear it.
 */
package com.torneren.android.feature_search_location.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SearchView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnefen.android.hub.androidutils.permissions.hasLocationPermissions
import com.torneren.android.app.application.permissions.PermissionsActivity
import com.torneren.android.app.utils.doOnChange
import com.torneren.android.app.utils.location.LocationError
import com.torneren.android.app.utils.location.LocationGetter
import com.torneren.android.app.utils.location.LocationPermissionRequester
import com.torneren.android.app.utils.location.getErrorMessageResId
import com.torneren.android.feature_search_location.R
import com.torneren.android.feature_search_location.databinding.ActivitySearchLocationBinding
import com.torneren.android.feature_search_location.domain.model.ZipAndFormattedNameLocation
import com.torneren.android.feature_search_location.presentation.SearchLocationEvent
import com.torneren.android.feature_search_location.presentation.SearchLocationViewModel
import com.torneren.android.feature_search_location.presentation.SearchLocationViewState
import com.torneren.android.feature_search_location.ui.list.LocationsListAdapter
import com.torneren.android.feature_search_location.utils.SearchLocationGetter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as its own SearchView query listener, and passes itself to SearchLocationGetter as the
 * context for current-location lookups.
 */
class SearchLocationActivity : PermissionsActivity(), LocationPermissionRequester,
    SearchView.OnQueryTextListener {

    companion object {
        fun createIntent(context: Context) = Intent(context, SearchLocationActivity::class.java)
    }

    private lateinit var binding: ActivitySearchLocationBinding
    /**
     * Holds the pending permission callback; it is null when no request is in flight. A second
     * request made before the first finishes overwrites the earlier callback, and that earlier
     * callback is never invoked.
     */
    private var onLocationPermissionResultCallback: ((Boolean) -> Unit)? = null

    private val viewModel by viewModel<SearchLocationViewModel>()
    /**
     * Both adapters share onLocationItemClick and differ only in showRecentsIcon. They are built
     * with the activity instance, before onCreate, and are attached to the RecyclerViews later in
     * setupRecyclerViews.
     */
    private val searchLocationsAdapter = LocationsListAdapter(
        showRecentsIcon = false,
        onLocationClick = ::onLocationItemClick
    )
    private val recentLocationsAdapter = LocationsListAdapter(
        showRecentsIcon = true,
        onLocationClick = ::onLocationItemClick
    )

    /**
     * Lazy, so the getter is first created when the use-my-location button is tapped, not at
     * construction.
     */
    private val locationGetter: LocationGetter by lazy {
        SearchLocationGetter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySearchLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleTopAndBottomInsets(binding.root)

        setupViews()

        // Views and both subscriptions are set up before the view model is asked for the initial
        // current and recent locations.
        doOnChange(viewModel.viewState, ::onViewStateChanged)
        doOnChange(viewModel.events, ::handleEvents)

        viewModel.showCurrentAndRecentLocations()
    }

    private fun setupViews() {
        setupToolbar()
        setupClickListeners()
        setupRecyclerViews()
        setupSearchView()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun setupClickListeners() {
        binding.useMyLocationMessageButton.setOnClickListener {
            // The view model's own callback receives the location result, so the activity plays no
            // part in handling it.
            locationGetter.requestCurrentLocation(viewModel.locationGetterCallback)
        }
        binding.currentLocationLayout.setOnClickListener {
            viewModel.selectCurrentLocation()
        }
        binding.searchLocationErrorTimeoutView.setOnClickListener {
            tryToSearchAgain()
        }
        binding.searchLocationErrorView.setOnClickListener {
            tryToSearchAgain()
        }
    }

    /**
     * Both error views retry with whatever text the search view holds at the moment of the click.
     */
    private fun tryToSearchAgain() {
        viewModel.searchLocation(binding.searchView.query.toString())
    }

    private fun setupRecyclerViews() {
        setupRecentLocationRecyclerView()
        setupSearchLocationRecyclerView()
    }

    private fun setupRecentLocationRecyclerView() {
        binding.recentsLocationRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@SearchLocationActivity)
            adapter = recentLocationsAdapter
        }
    }

    private fun setupSearchLocationRecyclerView() {
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(this, R.drawable.location_list_item_divider)
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        dividerDrawable?.let { itemDecoration.setDrawable(it) }

        binding.locationsRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@SearchLocationActivity)
            addItemDecoration(itemDecoration)
            // With no item animator, replacing the search results does not animate row changes.
            itemAnimator = null
            adapter = searchLocationsAdapter
        }
    }

    private fun setupSearchView() {
        binding.searchView.setOnQueryTextListener(this@SearchLocationActivity)
    }

    private fun onLocationItemClick(location: ZipAndFormattedNameLocation) {
        viewModel.selectZip(location.zip)
    }

    /**
     * FullScreenLoading is the only branch that skips resetLayout. It overlays the fade background
     * and spinner on whatever is already showing.
     */
    private fun onViewStateChanged(searchLocationViewState: SearchLocationViewState) {
        when (searchLocationViewState) {
            is SearchLocationViewState.ListLoading -> showListLoading()
            is SearchLocationViewState.FullScreenLoading -> showFullScreenLoading()
            is SearchLocationViewState.ShowFailureMessage -> showFailureMessage(searchLocationViewState.isTimeOut)
            is SearchLocationViewState.ShowEmptyListMessage -> showEmptyListMessage()
            is SearchLocationViewState.ShowSearchedLocationList -> showSearchedLocationList(
                searchLocationViewState
            )
            is SearchLocationViewState.ShowCurrentAndRecentLocations -> showCurrentAndRecentLocations(
                searchLocationViewState.currentLocation, searchLocationViewState.recentZipLocations
            )
        }
    }

    private fun showListLoading() {
        resetLayout()
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun showFullScreenLoading() {
        binding.loadingFadeBackground.visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun showFailureMessage(isTimeout: Boolean) {
        resetLayout()
        if (isTimeout) {
            binding.searchLocationErrorTimeoutView.visibility = View.VISIBLE
        } else {
            binding.searchLocationErrorView.visibility = View.VISIBLE
        }
    }

    private fun showEmptyListMessage() {
        resetLayout()
        // Also clears the search adapter, so stale results are not kept behind the empty message.
        searchLocationsAdapter.updateList(emptyList())
        binding.noLocationFoundMessageTV.visibility = View.VISIBLE
    }

    private fun showSearchedLocationList(searchLocationViewState: SearchLocationViewState.ShowSearchedLocationList) {
        resetLayout()
        searchLocationsAdapter.updateList(searchLocationViewState.data)
        binding.locationsRecyclerView.visibility = View.VISIBLE

        // Announces the result count to accessibility services. For example, a list of 3 items is
        // read as "3 results available".
        binding.locationsRecyclerView.announceForAccessibility("${searchLocationViewState.data.size} results available")
    }

    private fun showCurrentAndRecentLocations(
        currentLocation: String?, recentZipLocations: List<ZipAndFormattedNameLocation>?
    ) {
        resetLayout()
        showCurrentLocationIfPossible(currentLocation)
        showRecentLocations(recentZipLocations)
    }

    private fun showCurrentLocationIfPossible(currentLocation: String?) {
        // Both null and "" count as having no current location, and in that case the
        // use-my-location button is shown instead.
        if (!currentLocation.isNullOrEmpty()) {
            binding.recentLocationTextView.text = currentLocation
            binding.currentLocationLayout.visibility = View.VISIBLE
        } else {
            binding.useMyLocationMessageButton.visibility = View.VISIBLE
        }
    }

    private fun showRecentLocations(recentZipLocations: List<ZipAndFormattedNameLocation>?) {
        // For a null or empty list the recent section stays hidden by the earlier resetLayout, and
        // the adapter keeps its previous items.
        if (!recentZipLocations.isNullOrEmpty()) {
            recentLocationsAdapter.updateList(recentZipLocations)
            binding.recentsLocationLayout.visibility = View.VISIBLE
        }
    }

    private fun handleEvents(event: SearchLocationEvent) {
        when (event) {
            is SearchLocationEvent.CloseActivity -> finish()
            is SearchLocationEvent.ShowLocationErrorMessage -> showLocationGetterErrorDialog(
                event.errorType
            )
        }
    }

    /**
     * Hides only the loading overlay and spinner, not everything through resetLayout, so the
     * content shown before the full-screen loading stays visible behind the dialog.
     */
    private fun showLocationGetterErrorDialog(errorType: LocationError) {
        binding.progressBar.visibility = View.GONE
        binding.loadingFadeBackground.visibility = View.GONE

        AlertDialog.Builder(this)
            .setMessage(getErrorMessageResId(errorType))
            .setCancelable(true)
            .setPositiveButton(torneren.android.feature_common.R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Hides every view that any state can show, so each show method only has to make its own views
     * visible.
     */
    private fun resetLayout() {
        binding.progressBar.visibility = View.GONE
        binding.loadingFadeBackground.visibility = View.GONE
        binding.useMyLocationMessageButton.visibility = View.GONE
        binding.currentLocationLayout.visibility = View.GONE
        binding.recentsLocationLayout.visibility = View.GONE
        binding.locationsRecyclerView.visibility = View.GONE
        binding.noLocationFoundMessageTV.visibility = View.GONE
        binding.searchLocationErrorTimeoutView.visibility = View.GONE
        binding.searchLocationErrorView.visibility = View.GONE
    }

    /**
     * Submit searches again even though every text change already triggered a search. Returning
     * false leaves the SearchView's default submit handling in place.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        viewModel.searchLocation(query)
        return false
    }

    /**
     * Every keystroke starts a search. Typing "10" calls searchLocation("1") and then
     * searchLocation("10"); any debouncing or cancelling is left to the view model.
     */
    override fun onQueryTextChange(query: String): Boolean {
        viewModel.searchLocation(query)
        return false
    }

    /**
     * Stores the callback before starting the permission flow, so
     * onLocationPermissionRequestFinished has a callback to invoke when the flow reports back.
     */
    override fun askForLocationPermission(onResult: (Boolean) -> Unit) {
        onLocationPermissionResultCallback = onResult
        askForLocationPermissionsWithRationaleIfNeeded(85, false)
    }

    override fun onLocationPermissionRequestFinished(requestCode: Int) {
        // The result comes from checking the current permission state, not from the request code,
        // which is ignored. The callback is cleared after it runs, so it fires at most once per
        // request.
        val permissionsGranted = hasLocationPermissions()
        onLocationPermissionResultCallback?.invoke(permissionsGranted)
        onLocationPermissionResultCallback = null
    }
}
