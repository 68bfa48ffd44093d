package com.torneren.android.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible

import torneren.android.feature_common.R

class HTVArticleHeaderView : FrameLayout {

    /**
     * Each lazy property runs findViewById once, on first access, and caches the result; the !!
     * throws a NullPointerException if the inflated layout lacks the id.
     */
    val topImage: SimpleDraweeView by lazy {
        findViewById<SimpleDraweeView>(R.id.topImage)!!
    }

    val headerOverlayContainer: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.headerOverlayContainer)!!
    }

    val headerOverlayTitleTv: TextView by lazy {
        findViewById<TextView>(R.id.headerOverlayTitleTv)!!
    }

    val headerOverlayIconImg: ImageButton by lazy {
        findViewById<ImageButton>(R.id.headerOverlayIconImg)!!
    }

    val enlargeImageIcon: ImageButton by lazy {
        findViewById<ImageButton>(R.id.enlargeButton)!!
    }

    val imageCopyrightTv: TextView by lazy {
        findViewById<TextView>(R.id.imageCopyrightTv)!!
    }

    val headerOverlaySubtitleTv: TextView by lazy {
        findViewById<TextView>(R.id.headerOverlaySubtitleTv)!!
    }

    constructor(context: Context) : super(context) {

        LayoutInflater.from(context).inflate(
            R.layout.article_detail_header_top_ui, this, true
        )
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {

        LayoutInflater.from(context).inflate(
            R.layout.article_detail_header_top_ui, this, true
        )

    }

    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int)
            : super(context, attrs, attributeSetId) {

        LayoutInflater.from(context).inflate(
            R.layout.article_detail_header_top_ui, this, true
        )
    }


    fun setHasEnlargeImageIcon(canEnlarge: Boolean) {
        this.enlargeImageIcon.setVisible(canEnlarge)

        val gravity = if (canEnlarge) Gravity.LEFT else Gravity.RIGHT
        // The cast throws a ClassCastException if the params are not FrameLayout.LayoutParams; the
        // view is a direct child of this FrameLayout, so they are.
        val copyrightLayoutParams = (this.imageCopyrightTv
            .layoutParams as FrameLayout.LayoutParams)
        copyrightLayoutParams.gravity = gravity or Gravity.TOP

        // The gravity change is written back through layoutParams so that the new position is
        // applied.
        this.imageCopyrightTv.layoutParams = copyrightLayoutParams
    }

}
