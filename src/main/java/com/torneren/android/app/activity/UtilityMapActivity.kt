/*
 * Hosts one UtilityMapViewHolder fullscreen and keeps its state in UtilityMapViewModel. A launch
 * carries either a full UtilityMapState or an item id to select first, and onNewIntent chooses the
 * path. Each change event from the view model rebinds the holder and stores the state as the
 * activity result under the same "utility_map" key the first createIntent uses, so a caller can
 * relaunch with it. Saved instance state is ignored, so state comes back only through the view
 * model and intents.
 */
package com.torneren.android.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.databinding.ActivityUtilityMapBinding
import com.torneren.android.app.feed.views.utilitymap.UtilityMapViewHolder
import com.torneren.android.app.feed.views.utilitymap.UtilityMapViewModel
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapState
import com.torneren.android.app.utils.doOnChange
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shows the utility map fullscreen, without a title bar.
 */
class UtilityMapActivity : HTVActivity() {
    
    companion object {
        fun createIntent(context: Context, utilityMapState: UtilityMapState) : Intent {
            return Intent(context,UtilityMapActivity::class.java)
                .putExtra("utility_map",utilityMapState)
        }
        /**
         * When the id is null the extra is left out, which onNewIntent reads as no initial
         * selection.
         */
        fun createIntent(context : Context, contentIdToFocusAtStart : Int?) : Intent {
            val intent = Intent(context,UtilityMapActivity::class.java)
            contentIdToFocusAtStart?.let { intent.putExtra("utility_map_initially_selected_id",it) }
            return intent
        }
    }

    override val mobileAdhesionAdContainerId: Int? = R.id.ad_frag_container

    private val utilityMapViewModel : UtilityMapViewModel by viewModel()

    private lateinit var binding : ActivityUtilityMapBinding

    private lateinit var utilityMapViewHolder : UtilityMapViewHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature must be requested before setContentView below; once content has been
        // added, the window rejects feature requests.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        binding = ActivityUtilityMapBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The holder must exist before the observer and onNewIntent below, because both use this
        // lateinit field.
        initializeViewHolder()

        doOnChange(utilityMapViewModel.onItemUpdatedEvent, ::onUtilityMapInfoUpdated)

        // The framework does not call onNewIntent for the launching intent, so that intent is
        // routed through it here.
        onNewIntent(intent)
    }

    private fun initializeViewHolder() {
        val container = binding.utilityMapRoot
        utilityMapViewHolder = UtilityMapViewHolder.create(container,utilityMapViewModel).also {
            it.isFullscreen = true
            container.addView(it.itemView)
        }
    }

    internal fun onUtilityMapInfoUpdated(id: String) {
        val mapState = utilityMapViewModel.getExistingStateForIdOrCreateNewOne(id)
        utilityMapViewHolder.setupViewHolder(mapState,this)
        // The result is refreshed after every change, so the state the map is in when the activity
        // closes is what gets returned.
        updateActivityResult(mapState)
    }

    private fun updateActivityResult(mapState: UtilityMapState) {
        val data = Intent().putExtra("utility_map",mapState)
        setResult(Activity.RESULT_OK,data)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val mapState : UtilityMapState? = intent.getSerializableExtra("utility_map") as? UtilityMapState
        val initialItemCoidInt : Int = intent.getIntExtra("utility_map_initially_selected_id",-1)
        // Ids of zero or below count as absent, so the -1 default for a missing extra becomes
        // null. For example, 0 gives null and 42 gives 42.
        val initialItemCoid : Int? = if (initialItemCoidInt > 0) initialItemCoidInt else null
        // A full state in the intent takes precedence over any initial item id.
        if (mapState == null) {
            createAndDisplayNewMapState(initialItemCoid)
        } else {
            onReceivedMapStateFromIntent(mapState)
        }
    }

    private fun createAndDisplayNewMapState(initiallySelectedItemCoid: Int?) {
        // The id is LOG_TAG followed by the current time in milliseconds, so each launch without a
        // state asks for its own entry.
        val mapStateId = LOG_TAG + System.currentTimeMillis()
        val newState = utilityMapViewModel.getExistingStateForIdOrCreateNewOne(mapStateId) {
            it.copy(initiallySelectedItemCoid = initiallySelectedItemCoid)
        }
        utilityMapViewHolder.setupViewHolder(newState,this)
    }

    private fun onReceivedMapStateFromIntent(mapState: UtilityMapState) {
        // The received state is handed to the view model before the holder is bound to it.
        utilityMapViewModel.updateState(mapState)
        utilityMapViewHolder.setupViewHolder(mapState,this)
    }

    override fun onDestroy() {
        // The holder is released before the superclass tears the activity down.
        utilityMapViewHolder.onViewRecycled()
        super.onDestroy()
    }

    /**
     * The superclass is not called, so saved view hierarchy state is not restored either.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        //do nothing
        //we don't restore this state and instead rely on the utility map model and intents
    }
}
