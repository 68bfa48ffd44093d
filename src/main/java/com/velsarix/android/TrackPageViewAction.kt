/*
 * Records a page view by tracking a VIEW_PAGE event with the page URL and any tags, then sets or
 * clears current_screen in the transient session state.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNTrackedEventAction

internal class TrackPageViewAction(private val pageUrl: String?, private val tags: List<Any?>?) :
    (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        val data = hashMapOf<String, Any?>(
            "page_url" to pageUrl,
        )

        // The tags key is added only for a non-empty list, so null and empty lists both omit it;
        // page_url is always present, possibly as null.
        tags?.let { if (it.isNotEmpty()) data.set("tags", it) }

        sdk.eventManager.trackEvent(
            action = PNTrackedEventAction.VIEW_PAGE,
            data = data
        )

        val transientSession = sdk.sessionManager.transientSession
        val pUrl = pageUrl
        if (pUrl?.isNotBlank() == true) {
            transientSession.state.putValue("current_screen", pUrl)
        } else {
            // Remove the current screen key if the provided URL is null or blank
            transientSession.state.removeValue("current_screen")
        }
    }
}
