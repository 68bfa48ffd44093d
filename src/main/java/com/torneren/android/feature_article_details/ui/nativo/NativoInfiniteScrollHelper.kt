/*
 * Sets up Nativo ads for article content, unless the user has opted out of sale under CCPA. The
 * init block reads the CCPA choice once and, if Nativo is allowed, registers the ad template
 * classes with the SDK. After that, initAllSections starts a Nativo section for each
 * ArticleNativoAd in a list, and setFooterAd places an ad into a footer view. Both resolve their
 * section URL from baseUrl and the ad category, and they do nothing when baseUrl is null.
 */
package com.torneren.android.feature_article_details.ui.nativo

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.feature_article_details.domain.model.ArticleContent
import com.torneren.android.feature_article_details.domain.model.ArticleNativoAd
import net.sydalor.sdk.NativoSDK
import net.sydalor.sdk.NtvSectionAdapter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Maps article ad categories to Nativo section URLs and places Nativo ads for infinite scroll.
 */
class NativoInfiniteScrollHelper(
    private val context: Context,
    private var baseUrl: String?
): KoinComponent {

    /**
     * Injected lazily, but first read in init, so Koin must be able to supply it when this helper
     * is constructed.
     */
    private val ccpaRepository: CCPARepository by inject()

    /**
     * Fixed at construction time, so an opt-out made later has no effect on an existing helper.
     */
    private val shouldUseNativo: Boolean

    init {
        val hasUserOptedOutOfSale = ccpaRepository.hasUserOptedOutOfSale()
        shouldUseNativo = !hasUserOptedOutOfSale

        if (hasUserOptedOutOfSale) {
            Timber.tag(LOG_TAG)
            Timber.d("User opted out of sale. Not initializing Nativo SDK.")
        }
        else {
            Timber.tag(LOG_TAG)
            Timber.d("registering Nativo ads.")
            registerNativoAds()
        }
    }

    private fun registerNativoAds()
    {
        // Tells the SDK which classes supply the native ad, video ad and landing page templates;
        // this runs each time a helper is built with Nativo allowed.
        NativoSDK.registerClassForNativeAd(NativoNativeAd::class.java)
        NativoSDK.registerClassForVideoAd(NativoVideoAd::class.java)
        NativoSDK.registerClassForLandingPage(NativoSponsoredPageActivity::class.java)
    }

    private fun enableTestAdvertisementsAndLogs()
    {
        NativoSDK.enableTestAdvertisements()
        NativoSDK.enableDevLogs()
    }

    private fun initSection(articleNativoAd: ArticleNativoAd, nativoAdapter: NtvSectionAdapter)
    {
        // A null URL, which happens only when baseUrl is null, skips this ad without starting a
        // section.
        val nativoUrl = getNativoSectionUrl(articleNativoAd) ?: return
        val s = "initSection nativo: $nativoUrl"
        Timber.tag(LOG_TAG)
        Timber.d(s)
        NativoSDK.initSectionWithAdapter(nativoAdapter, nativoUrl, context)
    }

    fun initAllSections(contents: Collection<ArticleContent>, nativoAdapter: NtvSectionAdapter)
    {
        if (!shouldUseNativo) return

        // Only ArticleNativoAd entries are used, and they all share the same adapter; two ads with
        // the same category start the same URL twice.
        contents
            .filterIsInstance<ArticleNativoAd>()
            .forEach { initSection(it, nativoAdapter) }
    }

    /**
     * Custom code to insert our nativo footer ad based on ad category.
     */
    fun setFooterAd(itemView: View, recycler: RecyclerView?, nativoAd: ArticleNativoAd, index: Int)
    {
        val nativoUrl = getNativoSectionUrl(nativoAd)

        // When Nativo is off, there is no URL or there is no RecyclerView, the footer is hidden so
        // no empty slot remains.
        if (!shouldUseNativo || nativoUrl == null || recycler == null) {
            itemView.setVisible(false)
            return
        }

        // The view is shown only when the SDK reports that it placed an ad at this index.
        itemView.setVisible(NativoSDK.placeAdInView(itemView, recycler, nativoUrl, index))
    }

    private fun getNativoSectionUrl(nativoAd: ArticleNativoAd) : String?
    {
        return getNativoSectionUrl(nativoAd.adCategory)
    }

    // Weather ads get their own section; every other category uses the news section.
    private fun getNativoSectionUrl(adCategory: String?) : String?
    {
        // The category is appended straight onto baseUrl with no separator. For example, baseUrl
        // "B" gives "Bweather" for "weather" and "Bnews" for any other category or for null.
        if (baseUrl == null) return null
        if (adCategory == "weather") return baseUrl + adCategory
        else return baseUrl + "news"
    }
}
