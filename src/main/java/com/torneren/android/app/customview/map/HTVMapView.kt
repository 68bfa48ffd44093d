/*
 * Embeds a Google MapView in a FrameLayout and drives its lifecycle by hand: initialize starts the
 * view and fetches the GoogleMap asynchronously, and destroy tears it down. A GeoMap given to
 * configure supplies the camera center, zoom, style JSON and GeoJSON markers. Both the async map
 * callback and configure apply that data, so configure may be called before or after the map is
 * ready. clear removes overlays and hides tiles until configure runs again.
 */
package com.torneren.android.app.customview.map

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.elnefen.magnumapi.network.model.GeoMap
import com.torneren.android.app.utils.HTVMapsInitializer
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import torneren.android.feature_common.R
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * A custom view for an embedded google map
 * - Supports geo-json rendering and a map style json
 */
class HTVMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {
    /**
     * Resolved lazily through Koin on first access, which happens in initialize.
     */
    private val mapsInitializer: HTVMapsInitializer by inject()
    private val mapView: MapView
    private var googleMap: GoogleMap? = null
    private var geoMap: GeoMap? = null
    var isInitialized: Boolean = false
        private set

    // switch to disable the default map pan and zoom
    var allowPanAndZoom = true

    init {
        inflate(context, R.layout.view_google_map, this)
        // The non-null assertion throws if the inflated layout has no view with this id.
        mapView = findViewById<MapView>(R.id.mapView)!!
    }

    fun initialize() {
        // Repeat calls do nothing until destroy resets the flag.
        if (!isInitialized) {
            mapsInitializer.initialize()
            // MapView needs its lifecycle forwarded by hand; passing null means no saved map state
            // is restored.
            mapView.onCreate(null)
            mapView.onStart()
            mapView.onResume()
            mapView.getMapAsync {
                googleMap = it
                googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
                centerCamera()
                setStyleAndGeoJSON()
            }
            // Set before the async callback runs, so googleMap can still be null here; a configure
            // call in that window only stores geoMap, and the callback applies it later.
            isInitialized = true
        }
    }

    fun configure(geoMap: GeoMap) {
        this.geoMap = geoMap
        // Restores the normal tiles that clear switched off.
        googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
        setStyleAndGeoJSON()
        centerCamera()
    }

    fun clear() {
        googleMap?.apply {
            clear()
            // MAP_TYPE_NONE leaves a blank map until configure sets the normal type again.
            mapType = GoogleMap.MAP_TYPE_NONE
        }
    }

    fun destroy() {
        if (isInitialized) {
            // Lifecycle calls run in the reverse order of the ones in initialize.
            mapView.onPause()
            mapView.onStop()
            mapView.onDestroy()
            isInitialized = false
        }
    }

    private fun centerCamera() {
        geoMap?.apply {
            googleMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(center.latitude,
                        center.longitude), zoom.toFloat()))
        }
    }

    /**
     * Instantiate the map style and the GeoJSON data of the configured map.
     */
    private fun setStyleAndGeoJSON() {
        // Needs both the map and its data; whichever of the callback or configure supplies the
        // second one does the work.
        val gMap = googleMap ?: return
        val geoM = geoMap ?: return
        val style = geoM.style ?: ""

        // style - if valid json, parse and apply
        val parseStyle = gMap.setMapStyle(MapStyleOptions(style))
        Timber.tag(LOG_TAG).d("parsing map style. success: $parseStyle")

        // geojson data for marker
        geoM.geoJSON?.also {
            // JSONObject throws on malformed GeoJSON, and that exception escapes from configure or
            // the map callback.
            val layer = GeoJsonLayer(
                gMap,
                JSONObject(it)
            )

            // Points without their own style are drawn with the app's marker drawable.
            layer.defaultPointStyle.icon =
                BitmapDescriptorFactory.fromResource(R.drawable.map_marker)

            layer.addLayerToMap()
        }
    }

    /*
    Keeps parent views from intercepting touches while pan and zoom are allowed; otherwise swallows all touches
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (allowPanAndZoom) {
            // Stops scrolling parents from taking over drag and pinch gestures meant for the map.
            parent?.requestDisallowInterceptTouchEvent(true)
            super.dispatchTouchEvent(ev)
        } else {
            false
        }
    }
}
