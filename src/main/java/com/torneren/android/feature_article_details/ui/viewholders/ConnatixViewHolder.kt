/*
 * Hosts a Connatix video player inside a list row and keeps it in step with the hosting activity's
 * lifecycle. setupView reads the customer id, player id and app settings from the AppConfig. It
 * then builds a new ElementsPlayer with this holder as its event listener, starts it and adds its
 * view to the container. The holder observes the activity from construction onward, so resume,
 * pause and destroy events reach whichever player is current.
 */
package com.torneren.android.feature_article_details.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.quadator.connatixplayersdk.external.ElementsPlayer
import com.quadator.connatixplayersdk.external.interfaces.ConnatixPlayerListener
import com.quadator.connatixplayersdk.external.models.AppSettings
import com.quadator.connatixplayersdk.external.models.ElementsConfig
import com.quadator.connatixplayersdk.external.models.PlayerEvent
import com.elnefen.android.hub.LOG_TAG
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.feature_article_details.databinding.ArticleDetailConnatixBinding
import com.torneren.android.feature_article_details.domain.model.ArticleConnatixPlayer

class ConnatixViewHolder(
    private val binding: ArticleDetailConnatixBinding,
    private val activity: HTVActivity
) : RecyclerView.ViewHolder(binding.root), ConnatixPlayerListener, LifecycleEventObserver {

    /**
     * Holds the player from the most recent setupView. It is null until the first bind, so
     * lifecycle events before then have no effect.
     */
    private var connatixPlayer: ElementsPlayer? = null

    init {
        // Add this ViewHolder as a lifecycle observer to the activity
        activity.lifecycle.addObserver(this)
    }

    fun setupView(content: ArticleConnatixPlayer) {
        val appConfig = content.appConfig
        val appSettings = getAppSettings(appConfig)

        initPlayerAndAddToLayout(appConfig, appSettings)
    }

    private fun initPlayerAndAddToLayout(appConfig: AppConfig?, appSettings: AppSettings) {
        // Stop any previous player and clear the container
        connatixPlayer?.stop()
        // Stopping and clearing first means a rebind leaves one player and one view in the
        // container instead of stacking a new one over the old.
        binding.connatixContainer.removeAllViews()

        // Missing config sections fall back to empty ids instead of failing here, and the values
        // are logged for debugging.
        val customerId = appConfig?.connatix?.customer_id ?: ""
        val playerId = appConfig?.connatix?.news_id ?: ""
        println("${LOG_TAG} D: ConnatixViewHolder: customerId: $customerId, playerId: $playerId")

        val elementsConfig = ElementsConfig(
            playerId,
            customerId,
            appSettings
        )

        // Passing this as the listener routes player events to receivedConnatixEvent.
        connatixPlayer = ElementsPlayer(
            activity,
            elementsConfig,
            this
        )

        // Create layout parameters for the player view
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Event listening is requested before start. Layout params are set before the view is
        // added, so the player fills the container in both dimensions.
        connatixPlayer?.listenForAllEvents()
        connatixPlayer?.start()
        connatixPlayer?.layoutParams = layoutParams
        connatixPlayer?.view?.let { binding.connatixContainer.addView(it) }
    }

    private fun getAppSettings(appConfig: AppConfig?): AppSettings {
        // Every URL falls back to an empty string when the config or its nested prebid section is
        // null. The category is fixed to news for every article.
        val domainUrl = appConfig?.ccpa_appurldroid ?: ""
        val appStoreUrl = appConfig?.prebid?.core_android_appstoreurl ?: ""
        val appCategory = listOf("news")
        val appPageUrl = appConfig?.ccpa_appurl ?: ""

        println("${LOG_TAG} D: ConnatixViewHolder: domainUrl: $domainUrl, appPageUrl: $appPageUrl")
        println("${LOG_TAG} D: ConnatixViewHolder: storeUrl: $appStoreUrl, appCategory: $appCategory")

        // The arguments are positional, so their order must match the AppSettings constructor. The
        // two boolean flags are passed as fixed values.
        return AppSettings(
            domainUrl,
            appStoreUrl,
            appCategory,
            true,
            false,
            appPageUrl
        )
    }

    /**
     * Events are only logged with their type and payload; nothing in the holder reacts to them.
     */
    override fun receivedConnatixEvent(event: PlayerEvent) {
        println("$LOG_TAG D: ${"\uD83D\uDD25"} Connatix Event type: ${event.type.value}, payload: ${event.payload}")
    }

    // Observe the activity's lifecycle events and dispatch them to the Connatix player
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Each event is forwarded only if a player exists. Resume and pause are passed to the
        // matching prepare calls, ON_DESTROY stops the player, and every other event is only
        // logged.
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                println("$LOG_TAG D: ConnatixViewHolder: ON_RESUME")
                connatixPlayer?.prepareForOnResume()
            }

            Lifecycle.Event.ON_PAUSE -> {
                println("$LOG_TAG D: ConnatixViewHolder: ON_STOP")
                connatixPlayer?.prepareForOnPause()
            }

            Lifecycle.Event.ON_DESTROY -> {
                println("$LOG_TAG D: ConnatixViewHolder: ON_DESTROY")
                connatixPlayer?.stop()
            }

            else -> {
                println("$LOG_TAG D: ConnatixViewHolder: ${event.name}")
            }
        }
    }

    companion object {
        /**
         * The activity comes from the caller rather than the parent's context, because the holder
         * observes its lifecycle and the player is built with it.
         */
        fun create(
            parent: ViewGroup,
            activity: HTVActivity
        ): ConnatixViewHolder {
            val binding = ArticleDetailConnatixBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ConnatixViewHolder(binding, activity)
        }
    }
}
