/*
 * Fills in the shared feed screen for the main feed. It supplies the layout ids, the feed type
 * "main" and homeOpensMainMenu, and hands the base class its recycler, swipe-refresh, spinner and
 * error views, all read through the view binding.
 */
package com.torneren.android.app.feed.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torneren.android.app.R
import com.torneren.android.app.databinding.ActivityMainBinding
import com.torneren.android.app.feed.BaseFeedActivity

/**
 * The app's home: the main feed, opened by the splash screen.
 */
class MainActivity : BaseFeedActivity() {
    override val appbarId = R.id.appbar
    override val actionbarTrayId = R.id.actionbar_tray_frag
    override val mobileAdhesionAdContainerId = R.id.ad_frag_container
    override val feedType: String = "main"
    override val homeOpensMainMenu = true

    /**
     * The view getters below all read this lateinit binding, so any of them used before
     * setContentView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityMainBinding
    override val recyclerView: RecyclerView
        get() = binding.mainFeedRecycler
    override val swipeRefreshLayout: SwipeRefreshLayout
        get() = binding.mainSwipeRefresh
    override val loadingSpinnerView: View
        get() = binding.loadingContainer.loadingView
    override val errorView: View
        get() = binding.loadingContainer.errorContainer
    override val errorTimeoutView: View
        get() = binding.loadingContainer.errorTimeoutContainer

    override fun setContentView() {
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleTopAndBottomInsets(binding.root)
    }
}
