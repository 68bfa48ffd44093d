/*
 * Builds a zoomable image view from a Fresco SimpleDraweeView plus an optional loading overlay.
 * The constructor reads the view's attributes, creates the provider, and stacks the loading view
 * above the image. load points Fresco at the URL and hides the overlay when the request ends
 * either way. Touches feed one ScaleGestureDetector for zoom, while plain moves pan a zoomed
 * image; both act on draweeView's scale and translation, not on the container.
 */
package me.relex.largeimage

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

/**
 * Shows a large image that can be pinch-zoomed (1x to [MAX_SCALE]) and dragged when zoomed. A
 * loading view (from the provider class named by the loading_view_provider attribute, else
 * [DefaultLoadingViewProvider]) shows until the image is in, when show_loading is on.
 */
class LargeDraweeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Added to the container first, so views added later, such as the loading view, draw above it.
     */
    private val draweeView = SimpleDraweeView(context)
    private val loadingViewProvider: LoadingViewProvider
    private val loadingView: View?
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The new scale multiplies the current one and is then clamped: at 3.5 with a factor
            // of 1.5 it would be 5.25, so it stays at 4.
            val scale = (draweeView.scaleX * detector.scaleFactor).coerceIn(1f, MAX_SCALE)
            draweeView.scaleX = scale
            draweeView.scaleY = scale
            // Back at 1x any pan is dropped so the image is centred again; dragging is off at that
            // scale anyway.
            if (scale == 1f) {
                draweeView.translationX = 0f
                draweeView.translationY = 0f
            }
            return true
        }
    })

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.LargeDraweeView)
        val showLoading = a.getBoolean(R.styleable.LargeDraweeView_show_loading, true)
        val providerClass = a.getString(R.styleable.LargeDraweeView_loading_view_provider)
        a.recycle()
        // The named class is created by reflection, so it needs a public no-argument constructor
        // and must implement LoadingViewProvider, or the view's constructor throws.
        loadingViewProvider = providerClass?.let { Class.forName(it).newInstance() as LoadingViewProvider }
            ?: DefaultLoadingViewProvider()
        addView(draweeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        draweeView.hierarchy.actualImageScaleType = com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER
        // When show_loading is false there is no loading view and the ?. calls in load leave it
        // alone, though the provider is still created.
        loadingView = if (showLoading) loadingViewProvider.createLoadingView(context, this).also { addView(it) } else null
    }

    fun load(info: LargeImageInfo) {
        loadingView?.visibility = View.VISIBLE
        draweeView.controller = Fresco.newDraweeControllerBuilder()
            .setUri(info.imageUrl)
            .setOldController(draweeView.controller)
            .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    // Only success reports 100; a failure hides the overlay without a progress
                    // call.
                    loadingViewProvider.progress(100)
                    loadingView?.visibility = View.GONE
                }

                override fun onFailure(id: String?, throwable: Throwable?) {
                    loadingView?.visibility = View.GONE
                }
            })
            .build()
    }

    /**
     * Always returning true keeps this view receiving the rest of each gesture after ACTION_DOWN.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && draweeView.scaleX > 1f) {
                // a zoomed image is dragged, but not past its edges
                val maxX = width * (draweeView.scaleX - 1) / 2
                val maxY = height * (draweeView.scaleY - 1) / 2
                // Half the extra size bounds the shift on each side: width 1000 at scale 2 gives
                // maxX 500, so translationX stays within -500..500.
                draweeView.translationX = (draweeView.translationX + event.x - lastX).coerceIn(-maxX, maxX)
                draweeView.translationY = (draweeView.translationY + event.y - lastY).coerceIn(-maxY, maxY)
                lastX = event.x
                lastY = event.y
            }
        }
        return true
    }

    private companion object {
        const val MAX_SCALE = 4f
    }
}
