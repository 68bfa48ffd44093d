/*
 * Builds Google Maps marker icons for utility-map categories: a pin drawable tinted with the
 * category's hex colour, with the category's downloaded icon drawn on top in white. The public
 * entry point checks a descriptor cache first, and on a miss fetches the icon bitmap (through its
 * own URL-keyed cache and an IO-dispatched download), tints the background, and composes both onto
 * a density-scaled canvas. Marker dimensions are fixed at construction from display density.
 * Failed builds return null and are not cached, so they are retried on the next request.
 */
package com.torneren.android.app.feed.views.utilitymap.marker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.LruCache
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.torneren.android.app.R
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapCategoryIcon
import com.torneren.android.app.utils.HTVMapsInitializer
import com.torneren.android.app.utils.ImageDownloader
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class MapMarkerBitmapStore(
    private val context: Context,
    private val mapsInitializer: HTVMapsInitializer
) {
    companion object {
        /**
         * LruCache's default sizeOf counts each entry as 1, so both limits are entry counts rather
         * than bytes.
         */
        private const val ICON_BITMAP_CACHE_MAX_SIZE = 10
        private const val MARKER_BITMAP_CACHE_MAX_SIZE = 10

        // Marker size in dp
        private const val MARKER_FULL_HEIGHT_DP = 50
        private const val MARKER_FULL_WIDTH_DP = 37

        // Interior icon padding as a percent of its parent marker
        private const val MARKER_TOP_PADDING_PERCENT = 0.15
        /**
         * Worked example at density 2: height 100px gives top padding 15 and bottom padding 35,
         * leaving a 50px-tall icon box.
         */
        private const val MARKER_BOTTOM_PADDING_PERCENT = 0.35
        private const val MARKER_SIDE_PADDING_PERCENT = 0.2

        @ColorInt
        private val iconColor = Color.WHITE // Tint applied to the marker icon
        private val backgroundDrawableResourceId = R.drawable.vector_map_solid_pin
    }

    private val iconBitmapCache = LruCache<String, Bitmap>(ICON_BITMAP_CACHE_MAX_SIZE)
    private val markerBitmapCache =
        LruCache<UtilityMapCategoryIcon, BitmapDescriptor>(MARKER_BITMAP_CACHE_MAX_SIZE)

    /**
     * Decoded once on first use, then reused whenever a category has a blank URL or its download
     * yields null.
     */
    private val fallbackIconBitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.exclamation)
    }

    /**
     * distinct() stops duplicate categories from building twice; each successful result lands in
     * the descriptor cache for later lookups.
     */
    suspend fun preCacheAllResources(mapCategories: List<UtilityMapCategoryIcon>) {
        withContext(Dispatchers.Main) {
            Timber.tag(this@MapMarkerBitmapStore.LOG_TAG)
            Timber.d("preCacheAllResources")
            mapCategories.distinct().forEach { getMarkerBitmapDescriptor(it) }
        }
    }

    /**
     * A null from the builder is returned without caching, so a category that failed
     * (uninitialized Maps SDK, bad colour) is rebuilt on its next request.
     */
    suspend fun getMarkerBitmapDescriptor(categoryIcon: UtilityMapCategoryIcon): BitmapDescriptor? =
        markerBitmapCache.get(categoryIcon)?.also {
            Timber.tag(LOG_TAG)
            Timber.d("returning cached bitmap descriptor for $categoryIcon")
        } ?: buildMarkerBitmapDescriptor(categoryIcon)?.also {
            Timber.tag(LOG_TAG)
            Timber.d("caching bitmap descriptor for $categoryIcon")
            markerBitmapCache.put(categoryIcon, it)
        }

    /**
     * Keyed by URL, so categories sharing an icon URL share one download.
     */
    private suspend fun getBitmapForUrl(imageUrl: String): Bitmap? =
        iconBitmapCache.get(imageUrl)?.also {
            Timber.tag(LOG_TAG)
            Timber.d("returning cached image bitmap for $imageUrl")
        } ?: fetchNewBitmapForUrl(imageUrl)?.also {
            iconBitmapCache.put(imageUrl, it)
        }

    /**
     * Blank URLs short-circuit to null without creating a downloader.
     */
    private suspend fun fetchNewBitmapForUrl(
        imageUrl: String
    ) = withContext(Dispatchers.IO) {
        Timber.tag(this@MapMarkerBitmapStore.LOG_TAG)
        Timber.d("fetching new image bitmap for $imageUrl")
        if (imageUrl.isBlank()) {
            null
        } else {
            val imageDownloader = ImageDownloader()
            imageDownloader.getAsBitmap(imageUrl)
        }
    }

    private suspend fun buildMarkerBitmapDescriptor(
        mapCategory: UtilityMapCategoryIcon
    ): BitmapDescriptor? {
        // Checked on every build because creating a BitmapDescriptor depends on the Maps SDK being
        // initialized.
        if (!mapsInitializer.isInitialized) {
            Timber.tag(LOG_TAG)
            Timber.w(null as Throwable?, "Maps SDK not initialized; skipping marker bitmap creation.")
            return null
        }

        val iconBitmap = getBitmapForUrl(mapCategory.iconUrl) ?: fallbackIconBitmap

        // An unparseable colour abandons the whole marker rather than drawing it untinted.
        val backgroundDrawable = getBackgroundDrawable(mapCategory.iconBackgroundHex) ?: return null
        val markerBitmap =
            Bitmap.createBitmap(markerWidth, markerHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(markerBitmap)

        // Draw background drawable first
        backgroundDrawable.draw(canvas)

        // Offset and scale
        val scale: Float = (markerIconWidth.toFloat() / iconBitmap.width).coerceAtMost(
            markerIconHeight.toFloat() / iconBitmap.height
        )
        // Example at density 2 with a 100x100 icon in a 44x50 box: scale = min(0.44, 0.5) = 0.44,
        // scaled size 44x44, moveY = 15 + (50 - 44) / 2 = 18, moveX = 15 + 0 = 15.
        val moveY = markerTopPadding + ((markerIconHeight - iconBitmap.height * scale) / 2)
        val moveX = markerSidePadding + ((markerIconWidth - iconBitmap.width * scale) / 2)
        // preScale after postTranslate yields translate·scale, so each point is scaled first and
        // then shifted by the padding offsets.
        Matrix().apply {
            postTranslate(moveX, moveY)
            preScale(scale, scale)
        }.let { matrix ->
            Paint().apply {
                // SRC_ATOP keeps the icon's own alpha but paints every visible pixel white,
                // turning any coloured icon into a white silhouette.
                colorFilter =
                    PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
            }.also { iconFilterPaint ->
                canvas.drawBitmap(iconBitmap, matrix, iconFilterPaint)
            }
        }
        return markerBitmap.let(BitmapDescriptorFactory::fromBitmap)
    }

    /**
     * toInt truncates, so at density 2.625 the height is 131px (from 131.25) and the width 97px
     * (from 97.125).
     */
    private val markerHeight = (MARKER_FULL_HEIGHT_DP * context.resources.displayMetrics.density).toInt()
    private val markerWidth = (MARKER_FULL_WIDTH_DP * context.resources.displayMetrics.density).toInt()
    private val markerTopPadding = (markerHeight * MARKER_TOP_PADDING_PERCENT).roundToInt()
    private val markerBottomPadding = (markerHeight * MARKER_BOTTOM_PADDING_PERCENT).roundToInt()
    private val markerSidePadding = (markerWidth * MARKER_SIDE_PADDING_PERCENT).roundToInt()
    /**
     * Worked at density 2: width 74, side padding round(14.8) = 15, so the icon box is 74 - 30 =
     * 44px wide.
     */
    private val markerIconWidth = (markerWidth - (markerSidePadding * 2))
    private val markerIconHeight = (markerHeight - markerTopPadding - markerBottomPadding)

    /**
     * Runs after every property initializer above, so the marker dimensions are already set; the
     * builder still checks isInitialized on each call.
     */
    init {
        mapsInitializer.initialize()
    }

    /**
     * Any exception, including a malformed colour string rejected by parseColor, is logged and
     * turned into null.
     */
    private fun getBackgroundDrawable(hexColor: String) = try {
        val tintColor = Color.parseColor(hexColor)
        ContextCompat.getDrawable(context, backgroundDrawableResourceId)?.apply {
            setTint(tintColor)
            setBounds(0, 0, markerWidth, markerHeight)
        }
    } catch (e: Exception) {
        Timber.tag(LOG_TAG)
        Timber.w(e, "Error constructing background drawable for marker")
        null
    }
}
