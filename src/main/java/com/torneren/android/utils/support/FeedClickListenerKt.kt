/*
 * Kotlin extension that installs a FeedClickListener on any view, so callers pass the analytics
 * event and click action without building the listener.
 */
@file:JvmName("FeedClickListenerKt")

package com.torneren.android.utils.support

import android.view.View
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent

fun View.setOnFeedClickListener(
    firebaseEvent: FirebaseEvent? = null,
    feedDistance: Int,
    meta: Meta?,
    onClickAction: () -> Unit
) {
    setOnClickListener(FeedClickListener(firebaseEvent, feedDistance, meta, onClickAction))
}
