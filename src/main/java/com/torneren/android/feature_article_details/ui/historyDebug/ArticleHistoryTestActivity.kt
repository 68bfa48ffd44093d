/*
 * A debug screen that lists article history entries supplied by ArticleHistoryDebugViewModel.
 * onCreate inflates the view binding, sets up the RecyclerView with a vertical list adapter and
 * then starts listening to the view model's viewState. Each ShowWholeHistory state updates the
 * count label and replaces the adapter's items.
 */
package com.torneren.android.feature_article_details.ui.historyDebug

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.doOnChange
import com.torneren.android.feature_article_details.databinding.ActivityDebugHistoryBinding
import com.torneren.android.feature_article_details.presentation.ArticleHistoryDebugViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArticleHistoryTestActivity : HTVActivity() {

    private val historyAdapter = ArticleHistoryAdapter()
    /**
     * Resolved through Koin and scoped to this activity, so it survives configuration changes.
     */
    private val viewmodel: ArticleHistoryDebugViewModel by viewModel()
    private lateinit var binding: ActivityDebugHistoryBinding

    /**
     * Zero is passed as the adhesion ad container id that HTVActivity asks for; this screen gives
     * no such container.
     */
    override val mobileAdhesionAdContainerId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        binding = ActivityDebugHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs after setContentView so that the root view is already attached.
        handleTopAndBottomInsets(binding.root)

        binding.articleHistoryRecycler.apply {
            layoutManager = LinearLayoutManager(this@ArticleHistoryTestActivity)
            adapter = historyAdapter
        }

        // Registers updateViewState as the handler for viewState changes, after the binding and
        // adapter are ready.
        doOnChange(viewmodel.viewState, ::updateViewState)
    }

    private fun updateViewState(viewState: ArticleHistoryDebugViewModel.ViewState)
    {
        return when(viewState) {
            is ArticleHistoryDebugViewModel.ViewState.ShowWholeHistory -> showHistory(viewState)
        }
    }

    private fun showHistory(viewState: ArticleHistoryDebugViewModel.ViewState.ShowWholeHistory)
    {
        // For example, a state with 3 items shows "Showing 3 items".
        val s = "Showing ${viewState.items.size} items"
        binding.articleHistoryDesc.text = s
        historyAdapter.setItems(viewState.items)
    }
}
