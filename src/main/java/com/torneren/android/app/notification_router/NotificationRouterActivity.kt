/*
 * Routes a tapped push or deep link. onCreate builds NotificationRouterViewModel from the
 * launching intent's data URI and observes its single-shot openDeepLinkScreenEvent. When that
 * event fires, openDeepLink records a Braze push open and a Firebase campaign event if the intent
 * has a non-empty cid extra. It then passes the URI and intent to deeplinkSolver and finishes. A
 * later intent arriving at a live activity is not routed.
 */
package com.torneren.android.app.notification_router

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.braze.Braze
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG as hubLOG_TAG
import com.torneren.android.app.R
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.doOnChange
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

class NotificationRouterActivity : HTVActivity() {
    override val shouldRegisterToInAppMessages: Boolean = false

    override val mobileAdhesionAdContainerId: Int? = R.id.ad_frag_container

    private lateinit var viewModel: NotificationRouterViewModel

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag(LOG_TAG).i("onCreate")

        // The factory reads intent.data here, which may be null. A view model retained by the
        // provider keeps the URI it was first built with.
        viewModel = ViewModelProvider(
            this,
            NotificationRouterViewModelFactory(intent.data)
        ).get(NotificationRouterViewModel::class.java)

        doOnChange(viewModel.openDeepLinkScreenEvent) { uri -> openDeepLink(uri) }
    }

    /**
     * uri may be null, for example when the intent had no data. It reaches handleAppLink
     * unchanged.
     */
    private fun openDeepLink(uri: Uri?) {
        val cid = intent.getStringExtra("cid")
        // A null or empty cid skips both the Braze and the Firebase logging, while the routing
        // below runs either way.
        if (!cid.isNullOrEmpty()) {
            Braze.getInstance(this).logPushNotificationOpened(cid)
            logCampaignDetailsEvent()
        }
        Timber.tag(LOG_TAG).i("deeplink data: $uri")
        Timber.tag(LOG_TAG).i("Braze campaign id: $cid")
        deeplinkSolver.handleAppLink(this, uri, intent)
        finish(false)
    }

    private fun logCampaignDetailsEvent() {
        val bundle = bundleOf(
            "source" to EVENT_CAMPAIGN_DETAILS_SOURCE_BRAZE,
            "medium" to EVENT_CAMPAIGN_DETAILS_MEDIUM_MOBILE_PUSH,
            "campaign" to EVENT_CAMPAIGN_DETAILS_CAMPAIGN_MOBILE_PUSH
        )
        Timber.tag(hubLOG_TAG).d("Logging Firebase CAMPAIGN_DETAILS event with params: $bundle")
        firebaseAnalyticsManager.sendEvent(FirebaseEvent.CampaignDetails(bundle))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.tag(LOG_TAG).i("onNewIntent")
        // The new intent's data is never read, so its link is dropped.
        finish(false)
    }

    //endregion

    companion object {
        // Event parameter values specific to this event
        private const val EVENT_CAMPAIGN_DETAILS_SOURCE_BRAZE = "braze"
        private const val EVENT_CAMPAIGN_DETAILS_MEDIUM_MOBILE_PUSH = "mobile_push"
        private const val EVENT_CAMPAIGN_DETAILS_CAMPAIGN_MOBILE_PUSH = "mobile_push"
    }
}
