package com.torneren.android.app.utils

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.elnefen.magnumapi.network.model.content.support.BrandingStub
import torneren.android.feature_common.R

private const val OPAQUE_ALPHA = 255

/**
 * Utility method that displays logo in the TextView or ImageView
 * @param branding branding to display
 * @param brandingTextView TextView to display branding text
 * @param brandingDraweeView SimpleDrawableView to display branding image
 * @param useWhite Flag to indicate use white logo or not
 */
fun displayBranding(
    branding: BrandingStub?,
    brandingTextView: TextView,
    brandingDraweeView: SimpleDraweeView,
    useWhite: Boolean = false
) {
    // Both views start hidden so a previous binding never stays visible on reuse, including when
    // branding is null.
    brandingTextView.visibility = View.GONE
    brandingDraweeView.visibility = View.GONE

    val context = brandingTextView.context ?: return

    if (branding == null) {
        return
    }

    // If there's a logo to use, use it instead of the text.
    if (!(if (useWhite) branding.logo_white else branding.logo).isNullOrEmpty()) {
        if (useWhite) {
            val uri = Uri.parse(branding.logo_white.orEmpty())
            ImageUtils.setImage(brandingDraweeView, uri, withProgressIndicator = false)
            // Only the white logo forces full opacity; 255 is the maximum image alpha.
            brandingDraweeView.imageAlpha = OPAQUE_ALPHA
        } else {
            val uri = Uri.parse(branding.logo.orEmpty())
            ImageUtils.setImage(brandingDraweeView, uri, withProgressIndicator = false)
        }
        brandingDraweeView.visibility = View.VISIBLE

        // Accessibility text names the brand when text exists, otherwise a generic placeholder.
        brandingDraweeView.contentDescription = if (!branding.text.isNullOrEmpty())
            context.getString(R.string.branding_desc, branding.text) else
            context.getString(R.string.branding_placeholder_desc)
        return
    }

    // Lastly just use the text
    if (!branding.text.isNullOrEmpty()) {
        brandingTextView.visibility = View.VISIBLE
        brandingTextView.text = branding.text
        // Text colour is only set for white; otherwise the view keeps whatever colour it already
        // has.
        if (useWhite)
            brandingTextView.setTextColor(context.getColor(R.color.white))
    }
}
