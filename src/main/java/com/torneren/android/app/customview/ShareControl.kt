/*
 * Provides a LinearLayout share control that inflates its layout, finds the share button by tag
 * and tints it. The colour comes from the optional XML color attribute, or medium gray when that
 * is 0. Clicks do nothing until setup stores a media stub, headline, type and meta. After that, a
 * click on the layout or the button builds a ShareableItem and passes it to the injected
 * ShareContent.
 */
package com.torneren.android.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.data.Meta
import com.elnefen.magnumapi.network.model.type.ContentType
import com.torneren.android.app.R
import com.torneren.android.app.domain.ShareContent
import com.torneren.android.app.domain.ShareableItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShareControl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), KoinComponent {

    private val shareContent: ShareContent by inject()

    private lateinit var featureShareIconTV: Button
    private var mediaStub: MediaStub? = null
    private var shareHeadline: String? = null
    private var meta: Meta? = null
    /**
     * 0 means no colour was set. A transparent colour from XML also reads as 0, so it gets
     * replaced by gray.
     */
    private var controlsColor = 0
    private var shareType = ""

    init {
        if (attrs != null) {
            // Attributes are read before initialize, so the fallback check in initialize sees the
            // XML colour.
            getAttributes(context, attrs)
        }
        initialize(context)
    }

    private fun getAttributes(context: Context, attrs: AttributeSet) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ShareControl, 0, 0)
        try {
            controlsColor = a.getColor(R.styleable.ShareControl_color, controlsColor)
        } finally {
            // Recycling in finally releases the TypedArray even if reading the colour throws.
            a.recycle()
        }
    }

    private fun initialize(mContext: Context) {
        inflate(mContext, R.layout.share_control, this)

        if (controlsColor == 0)
            controlsColor = ContextCompat.getColor(context, torneren.android.feature_common.R.color.medium_gray)

        // If no child carries this tag, the lookup returns null and the assignment to the non-null
        // Button fails.
        featureShareIconTV = this.findViewWithTag(mContext.getString(torneren.android.feature_common.R.string.shareIconTag))
        // A generated id keeps the buttons distinct when several controls sit in one hierarchy.
        featureShareIconTV.id = View.generateViewId()
    }

    fun setup(mediaStub: MediaStub, headline: String?, type: ContentType?, meta: Meta?) {
        this.mediaStub = mediaStub
        shareHeadline = headline
        this.meta = meta
        // A null type gives an empty share type.
        shareType = type?.name ?: ""
        setupShare()
        setupOnClickListener()
    }

    private fun setupShare() {
        featureShareIconTV.setTextColor(controlsColor)
    }

    private fun setupOnClickListener() {
        // Both views get the listener, so a tap on the button or on the rest of the layout shares.
        this.setOnClickListener { shareItem() }
        featureShareIconTV.setOnClickListener { shareItem() }
    }

    private fun shareItem() {
        // If setup has not been called, mediaStub is null and the click is ignored.
        val shareableItem = getShareableItem() ?: return

        shareContent.execute(context, shareableItem, "feed")
    }

    private fun getShareableItem(): ShareableItem? {
        return mediaStub?.let {
            ShareableItem(shareHeadline, shareType, it.share_url, meta, it.coid)
        }
    }
}
