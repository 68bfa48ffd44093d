/*
 * Shows the closings screen. It reads a title and an ad tag from the launching intent and wires up
 * the views. It then observes the view model's state and events before asking it to fetch
 * closings. Each state hides the loading, message and error views and shows one: loading, a
 * timeout or general error, the no-closings view, or the list with its search field. Search text
 * goes to the view model for filtering, and its announce events become delayed accessibility
 * announcements of the result count.
 */
package com.torneren.android.feature_closings.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.activity.HTVMainAppbarActivity
import com.torneren.android.app.utils.EditTextUtils
import com.torneren.android.app.utils.doOnChange
import com.torneren.android.app.utils.kotlinextensions.setAccessibilityNodeInfo
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.feature_closings.R
import com.torneren.android.feature_closings.databinding.ActivityClosingsBinding
import com.torneren.android.feature_closings.domain.models.ClosingsDetails
import com.torneren.android.feature_closings.presentation.ClosingsViewModel
import com.torneren.android.feature_closings.presentation.ClosingsViewState
import com.torneren.android.feature_closings.ui.list.ClosingsAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ClosingsActivity : HTVMainAppbarActivity() {

  companion object {
    /**
     * Delay in milliseconds before a result count is announced. A newer announcement cancels a
     * pending one, so quick typing announces only the last count.
     */
    private const val ACCESSIBILITY_DELAY = 600L

    /**
     * The extra keys here must match the ones read in setupAppBar and setupMeta.
     */
    fun createIntent(context: Context, title: String, adTag: String): Intent {
      val intent = Intent(context, ClosingsActivity::class.java)
      intent.putExtra("appBarTitle", title)
      intent.putExtra("adTag", adTag)
      return intent
    }
  }

  override val appbarId = R.id.closingsAppbar
  override val actionbarTrayId: Int? = null
  override val mobileAdhesionAdContainerId = R.id.adFragContainer

  private val viewModel: ClosingsViewModel by viewModel()
  private val closingsAdapter = ClosingsAdapter()
  /**
   * The pending announcement, kept so a newer one can cancel it. It is set back to null once the
   * announcement has been made.
   */
  private var announceResultsForAccessibilityJob: Job? = null

  private lateinit var binding: ActivityClosingsBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityClosingsBinding.inflate(layoutInflater)
    setContentView(binding.root)
    handleTopAndBottomInsets(binding.root)
    setupAppBar()
    setupMeta()
    setupMobileAdhesionAd()
    setupClickListeners()
    setupAccessibility()
    setupRecyclerView()
    setupSearchListener()
    // Both observers are registered before fetchClosings starts the fetch.
    doOnChange(viewModel.viewState, ::onViewStateChanged)
    doOnChange(viewModel.events, ::handleEvent)
    viewModel.fetchClosings()
  }

  private fun setupAppBar() {
    // Without a title extra the app bar shows "Closings".
    val title = intent.getStringExtra("appBarTitle") ?: "Closings"
    setupAppbar(false, true, title)
  }

  private fun setupMeta() {
    // Without an ad tag extra, "weather/closings" is used as the path, section and sponsorship
    // target. The url is always that value.
    val adTag: String = intent.getStringExtra("adTag") ?: "weather/closings"
    meta = Meta(
      path = adTag,
      section = adTag,
      sponsorshipManagerTargetString = adTag,
      url = "weather/closings"
    )
    dataType = "channel"
  }

  private fun setupClickListeners() {
    binding.apply {
      // Both error views retry the same fetch when tapped.
      closingsErrorTimeoutView.setOnClickListener { viewModel.fetchClosings() }
      closingsErrorView.setOnClickListener { viewModel.fetchClosings() }
    }
  }

  private fun setupAccessibility() {
    binding.closingsSearchET.setAccessibilityNodeInfo { it.text = "Search, has autocomplete" }
  }

  private fun setupRecyclerView() {
    val manager = LinearLayoutManager(this@ClosingsActivity)
    val decoration = DividerItemDecoration(this@ClosingsActivity, manager.orientation)
    binding.closingsRecyclerView.apply {
      this.layoutManager = manager
      this.addItemDecoration(decoration)
      this.adapter = closingsAdapter
    }
  }

  private fun setupSearchListener() {
    with(EditTextUtils) {
      binding.closingsSearchET.afterTextChanged { viewModel.filterList(it) }
    }
  }

  private fun onViewStateChanged(closingsViewState: ClosingsViewState) {
    // Loading, failure and no-closings hide every layout first. The list state hides only the
    // loading and message views, because showClosingsList makes the list and search container
    // visible again.
    when (closingsViewState) {
      is ClosingsViewState.Loading -> {
        resetAllLayouts()
        binding.closingsLoadingView.visibility = View.VISIBLE
      }
      is ClosingsViewState.ShowFailureMessage -> {
        resetAllLayouts()
        showFailureMessage(closingsViewState.isTimeOut)
      }
      is ClosingsViewState.ShowNoClosingsMessage -> {
        resetAllLayouts()
        binding.noClosingsView.visibility = View.VISIBLE
      }
      is ClosingsViewState.ShowClosingListAndSearchMessage -> {
        resetLoadingAndMessagesLayouts()
        showClosingsList(closingsViewState.data)
      }
    }
  }

  private fun handleEvent(event: ClosingsViewModel.Event) {
    when(event) {
      is ClosingsViewModel.Event.AnnounceForAccessibility -> announceSearchResultsForAccessibility(event.listSize)
    }
  }

  private fun showFailureMessage(isTimeout: Boolean) {
    binding.apply {
      // Exactly one error view is shown: the timeout view when isTimeout is true, otherwise the
      // general error view.
      closingsErrorTimeoutView.setVisible(isTimeout)
      closingsErrorView.setVisible(!isTimeout)
    }
  }

  private fun showClosingsList(details: ClosingsDetails) {
    binding.apply {
      closingsRecyclerView.visibility = View.VISIBLE
      closingsSearchContainer.visibility = View.VISIBLE
      // The search field's hint comes from the data's search message.
      closingsSearchET.hint = details.searchMessage
    }
    closingsAdapter.updateList(details.closingsList)
    // Scrolls back to the top so that each new or filtered list starts at its first item.
    binding.closingsRecyclerView.scrollToPosition(0)
  }

  private fun resetAllLayouts() {
    resetLoadingAndMessagesLayouts()
    resetSearchAndRecyclerLayouts()
  }

  private fun resetLoadingAndMessagesLayouts() {
    binding.apply {
      closingsLoadingView.visibility = View.GONE
      noClosingsView.visibility = View.GONE
      closingsErrorView.visibility = View.GONE
      closingsErrorTimeoutView.visibility = View.GONE
    }
  }

  private fun resetSearchAndRecyclerLayouts() {
    binding.apply {
      closingsSearchContainer.visibility = View.GONE
      closingsRecyclerView.visibility = View.GONE
    }
  }

  /** Helpers **/
  private fun announceSearchResultsForAccessibility(listSize: Int) {
    // Cancels any announcement still waiting out its delay.
    announceResultsForAccessibilityJob?.cancel()
    // Runs on the main dispatcher because it touches a view.
    announceResultsForAccessibilityJob = launch(Dispatchers.Main) {
      delay(ACCESSIBILITY_DELAY)
      binding.closingsRecyclerView.announceForAccessibility("$listSize results available")
      announceResultsForAccessibilityJob = null
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when(item.itemId) {
      // The home (up) button closes the screen, and the superclass result is still returned for
      // every item.
      android.R.id.home -> finish()
    }
    return super.onOptionsItemSelected(item)
  }
}
