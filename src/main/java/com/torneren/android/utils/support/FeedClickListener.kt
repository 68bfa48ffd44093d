/*
 * Click listener for feed items that first sends an optional Firebase analytics event and then
 * runs the caller's click action. The analytics manager comes from Koin.
 */
package com.torneren.android.utils.support

import android.view.View
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class FeedClickListener(
    private val firebaseEvent: FirebaseEvent?,
    private val feedDistance: Int,
    private val meta: Meta?,
    private val onClickAction: () -> Unit,
) : View.OnClickListener, KoinComponent {

    /**
     * Resolved lazily from Koin on first access, which happens during a click.
     */
    private val firebaseAnalyticsManager: FirebaseAnalyticsManager by inject()

    override fun onClick(v: View) {
        // A null event skips analytics, but the click action still runs.
        firebaseEvent?.let {
            firebaseAnalyticsManager.sendEvent(it)
        }
        onClickAction()
    }
}
