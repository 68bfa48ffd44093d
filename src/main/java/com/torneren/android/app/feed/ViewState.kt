package com.torneren.android.app.feed

import androidx.annotation.StringRes

/**
 * What a feed screen shows: the list, the loading spinner, one of the two error messages, the
 * pull-to-refresh spinner, and the progress dialog's message (null: no dialog).
 */
data class ViewState(
    val showFeed: Boolean = false,
    val showLoadingFeed: Boolean = false,
    val showGenericError: Boolean = false,
    val showTimeoutError: Boolean = false,
    val showRefreshing: Boolean = false,
    @StringRes val dialogMessageId: Int? = null
)
