/*
 * Shows one section feed inside the shared feed activity. It supplies the layout's views, reads
 * the feed type from the intent, and builds the first ad and analytics meta from an ad tag. The
 * title and the fallback ad tag both come from the menu item whose endpoint matches the feed type.
 */
package com.torneren.android.app.feed.custom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.R
import com.torneren.android.app.databinding.ActivityCustomFeedBinding
import com.torneren.android.app.feed.BaseFeedActivity
import com.torneren.android.app.utils.MenuItemFinder

/**
 * A section feed, opened from a menu item of type feed: the feed of the endpoint given in the
 * "feedType" extra, with the ad tag of the "adTag" extra (else the menu item's).
 */
class CustomFeedActivity : BaseFeedActivity() {
    override val appbarId = R.id.appbar
    override val actionbarTrayId = R.id.actionbar_tray_frag
    override val mobileAdhesionAdContainerId = R.id.ad_frag_container
    private lateinit var binding: ActivityCustomFeedBinding
    /**
     * The view getters read binding, which setContentView assigns, so they must not be used before
     * it has run.
     */
    override val recyclerView: RecyclerView
        get() = binding.customFeedRecycler
    override val loadingSpinnerView: View
        get() = binding.loadingContainer.loadingView
    override val errorView: View
        get() = binding.loadingContainer.errorContainer
    override val errorTimeoutView: View
        get() = binding.loadingContainer.errorTimeoutContainer

    /**
     * Read from the intent on every access; null when the extra is absent.
     */
    override val feedType: String?
        get() = intent.getStringExtra("feedType")

    /** The title of the menu item that leads to this feed. */
    override val screenTitle: String?
        get() = feedType?.let { MenuItemFinder.getMenuItemWithMatchingEndpoint(app.appConfig?.menu, it)?.text }

    override fun setContentView() {
        binding = ActivityCustomFeedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleTopAndBottomInsets(binding.root)
    }

    /**
     * An ad tag from the intent is used as it is. Otherwise the tag of the matching menu item is
     * used, but only if it is not empty. With neither, no initial meta is given.
     */
    override fun provideInitialMeta(): Meta? {
        val adTag = getAdTagFromIntent()
            ?: feedType?.let { MenuItemFinder.getMenuItemWithMatchingEndpoint(app.appConfig?.menu, it)?.ad_tag }
            ?.takeIf { it.isNotEmpty() }
            ?: return null
        // The same tag serves as the ad category, the ad tag and the analytics screen name.
        return Meta().apply {
            ad_cat = adTag
            ad_dfp_tagV2 = adTag
            analytics_screenname = adTag
        }
    }
}
