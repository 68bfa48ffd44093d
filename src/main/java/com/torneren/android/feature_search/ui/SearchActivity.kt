/*
 * Hosts the search screen, forwards every user action to SearchViewModel and renders what comes
 * back. viewState sets the message, the list and the loading row, and events trigger one-off
 * actions. The scroll listener reports reaching the bottom, which the view model turns into a
 * next-page load. Whether an ad is set up depends on the adTag extra, read into meta before the ad
 * check.
 */
package com.torneren.android.feature_search.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.activity.HTVMainAppbarActivity
import com.torneren.android.app.utils.doOnChange
import com.torneren.android.feature_search.R
import com.torneren.android.feature_search.databinding.ActivitySearchBinding
import com.torneren.android.feature_search.presentation.Event
import com.torneren.android.feature_search.presentation.SearchViewModel
import com.torneren.android.feature_search.presentation.ViewState
import com.torneren.android.feature_search.ui.recycler.SearchResultItemAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Content search: the query is sent from the keyboard's search key, hits are listed page by page
 * and a tap on a hit opens it.
 */
class SearchActivity : HTVMainAppbarActivity() {

    private val viewModel: SearchViewModel by viewModel()

    private lateinit var binding: ActivitySearchBinding
    /**
     * The click lambda reads viewModel only when a row is tapped, so building the adapter during
     * construction touches nothing lazy.
     */
    private val adapter = SearchResultItemAdapter(onItemClicked = { viewModel.onResultClicked(it) })

    override val appbarId = R.id.searchAppbar
    override val actionbarTrayId: Int? = null
    override val mobileAdhesionAdContainerId = R.id.ad_frag_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and before any listener below refers to its
        // views.
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleTopAndBottomInsets(binding.root)

        setupAppbar(false, false, intent.getStringExtra("appBarTitle") ?: getString(R.string.search_appbar_title))
        setupMeta()
        // setupMeta must run first because it fills meta. With no adTag extra, ad_cat is empty, so
        // the ad container is hidden and no adhesion ad is set up.
        if (meta?.ad_cat.isNullOrBlank()) {
            binding.adFragContainer.visibility = View.GONE
        } else {
            setupMobileAdhesionAd()
        }

        with(binding) {
            searchResultsRv.layoutManager = LinearLayoutManager(this@SearchActivity)
            searchResultsRv.adapter = adapter
            searchResultsRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // canScrollVertically(1) is false at the bottom. This fires on every scroll
                    // step there, and repeated calls are dropped by the view model's guard.
                    // RecyclerView also calls onScrolled after layout, so a first page too short
                    // to fill the screen can trigger the next one.
                    if (!recyclerView.canScrollVertically(1)) viewModel.onEndOfListReached()
                }
            })
            searchBoxEt.setOnEditorActionListener { textView, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.onSearchSubmitted(textView.text.toString())
                    // Returning true consumes the search action; other editor actions return false
                    // and get the default handling.
                    true
                } else {
                    false
                }
            }
            clearSearchBt.setOnClickListener { viewModel.onClearSearchClicked() }
        }

        doOnChange(viewModel.viewState) { onViewStateChanged(it) }
        doOnChange(viewModel.events) { handleEvent(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home arrow finishes the activity, and the item still goes on to super.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupMeta() {
        val adTag = intent.getStringExtra("adTag") ?: ""
        // One extra feeds ad_tag, channel and ad_cat alike; a missing extra gives empty strings
        // for all three.
        meta = Meta(ad_tag = adTag, channel = adTag, ad_cat = adTag)
        dataType = "channel"
    }

    private fun onViewStateChanged(viewState: ViewState) {
        with(binding) {
            val message = when (viewState) {
                ViewState.NoResults -> getString(R.string.search_no_results)
                ViewState.ApiError -> getString(R.string.search_api_error)
                ViewState.TimeoutError -> getString(R.string.search_timeout_error)
                is ViewState.ShowResults -> ""
            }
            searchMessageTv.text = message
            searchMessageTv.setVisible(message.isNotEmpty())
            // Every state other than ShowResults clears the adapter, so an error or NoResults
            // never shows beside old hits.
            adapter.setItems((viewState as? ViewState.ShowResults)?.results ?: emptyList())
            loadingMorePb.setVisible((viewState as? ViewState.ShowResults)?.isLoadingMore == true)
        }
    }

    private fun handleEvent(event: Event) {
        when (event) {
            Event.SendScreenViewAnalytics -> sendScreenViewAnalytics()
            // Flag 0 hides the keyboard however it was opened; the safe call skips this if the
            // service is unavailable.
            Event.HideKeyboard -> getSystemService<InputMethodManager>()
                ?.hideSoftInputFromWindow(binding.searchBoxEt.windowToken, 0)
            Event.ClearSearchBox -> binding.searchBoxEt.setText("")
            is Event.LaunchArticleDetail -> navigator.startArticleDetailActivity(this, event.coid)
            is Event.LaunchBrowser -> navigator.launchBrowser(this, event.url)
            is Event.ShowErrorToast -> showHtvToast(event.message)
        }
    }
}
