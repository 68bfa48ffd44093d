/*
 * Supplies the Nativo SDK with the article preview ad template, meaning the layout and the views
 * inside it that the SDK fills. The SDK gets the layout from getLayout, hands the inflated view to
 * bindViews, and then uses the getters to reach the labels and images that it fills in. The
 * getters that return lateinit fields work only after bindViews has run.
 */
package com.torneren.android.feature_article_details.ui.nativo

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.feature_article_details.R
import net.sydalor.sdk.injectable.NtvNativeAdInjectable
import timber.log.Timber
import java.util.Date

/**
 * This exists so that we can provide the Nativo SDK with the article preview ad template
 */
class NativoNativeAd : NtvNativeAdInjectable {

    /**
     * Set in bindViews; reading it or the views below before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemView: View

    private lateinit var nativoSponsoredTV: TextView
    private lateinit var nativoAdAuthorNameTv: TextView
    private lateinit var nativoAdTitleTv: TextView
    private lateinit var nativoAdImg: ImageView
    private lateinit var nativoAdPreviewTv: TextView
    private lateinit var nativoAdDateTv: TextView
    private lateinit var adChoicesIV: ImageView

    /**
     * Never assigned here, so getIsiContentView always returns null.
     */
    private var isiContentView: FrameLayout? = null

    override fun getLayout(context: Context): Int {
        return R.layout.article_detail_nativo_ad
    }

    override fun bindViews(v: View) {
        Timber.tag(LOG_TAG)
        Timber.d("bindViews")
        itemView = v

        // The !! turns a missing view id in the layout into a NullPointerException here rather
        // than a later failure.
        nativoSponsoredTV = itemView.findViewById(R.id.nativoSponsoredTV)!!
        nativoAdAuthorNameTv = itemView.findViewById(R.id.nativoAdAuthorNameTv)!!
        nativoAdTitleTv = itemView.findViewById(R.id.nativoAdTitleTv)!!
        nativoAdImg = itemView.findViewById(R.id.nativoAdImg)!!
        nativoAdPreviewTv = itemView.findViewById(R.id.nativoAdPreviewTv)!!
        nativoAdDateTv = itemView.findViewById(R.id.nativoAdDateTv)!!
        adChoicesIV = itemView.findViewById(R.id.nativoAdChoicesIV)!!
    }

    /**
     * Called by the Nativo SDK to show the sponsored label.
     */
    override fun displaySponsoredIndicators(isSponsored: Boolean) {
        // isSponsored is ignored, so the label is made visible on every call.
        nativoSponsoredTV.visibility = View.VISIBLE
    }

    override fun getDateLabel(): TextView = nativoAdDateTv
    override fun getPreviewTextLabel(): TextView = nativoAdPreviewTv
    override fun getAuthorLabel(): TextView = nativoAdAuthorNameTv
    override fun getTitleLabel(): TextView = nativoAdTitleTv
    override fun getPreviewImageView(): ImageView = nativoAdImg
    /**
     * Returning null gives the SDK no author image view to fill.
     */
    override fun getAuthorImageView(): ImageView? = null
    override fun getIsiContentView(): FrameLayout? = isiContentView
    override fun getView(): View = itemView
    override fun getAdChoicesImageView(): ImageView = adChoicesIV
    override fun getShouldPrependAuthorByline(): Boolean = false

    /**
     * Formats the date shown in the ad's date label.
     */
    override fun formatDate(date: Date?): String? {
        // A null date returns null; any other date is formatted by
        // HtvDateUtils.getMonthDayYearDate.
        if (date == null) return null
        return HtvDateUtils.getMonthDayYearDate(date, null)
    }
}
