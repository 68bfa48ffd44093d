/*
 * One-off search screen actions; only the data classes carry a content id, URL or message.
 */
package com.torneren.android.feature_search.presentation

sealed interface Event {
    data object SendScreenViewAnalytics : Event
    data object HideKeyboard : Event
    data object ClearSearchBox : Event

    data class LaunchArticleDetail(val coid: Int) : Event
    data class LaunchBrowser(val url: String) : Event
    data class ShowErrorToast(val message: String) : Event
}
