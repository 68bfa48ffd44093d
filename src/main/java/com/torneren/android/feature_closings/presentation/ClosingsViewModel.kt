/*
 * Loads the closings through the repository, maps them to ClosingsDetails and publishes the result
 * as screen states. filterList then narrows the cached list by institution name without
 * refetching, and sends a one-shot event with how many institutions remain. filterList does
 * nothing until a fetch has succeeded.
 */
package com.torneren.android.feature_closings.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.android.hub.androidutils.livedata.SingleLiveEvent
import com.elnefen.android.hub.map
import com.elnefen.android.hub.onFailure
import com.elnefen.android.hub.onSuccess
import com.elnefen.magnumapi.network.exception.ApiTimeoutException
import com.torneren.android.app.application.HTVViewModel
import com.torneren.android.feature_closings.data.ClosingsDetailsMapper
import com.torneren.android.feature_closings.domain.ClosingsRepository
import com.torneren.android.feature_closings.domain.models.ClosingsDetails
import com.torneren.android.feature_closings.domain.models.ClosingsListItem
import kotlinx.coroutines.launch

internal class ClosingsViewModel(
    dispatchers: CoroutineDispatcherProvider,
    private val closingsRepository: ClosingsRepository,
    private val closingsDetailsMapper: ClosingsDetailsMapper
) : HTVViewModel(dispatchers) {

    sealed class Event {
        class AnnounceForAccessibility(val listSize: Int) : Event()
    }

    private val mutableViewState = MutableLiveData<ClosingsViewState>()
    val viewState: LiveData<ClosingsViewState>
        get() = mutableViewState
    val events = SingleLiveEvent<Event>()

    /** The whole list as fetched; filterList shows a part of it. */
    private var allClosings: ClosingsDetails? = null

    /**
     * Loading is posted first and replaces any earlier state until the result arrives; the UI
     * dispatcher lets value be set directly.
     */
    fun fetchClosings() = launch(dispatchers.ui) {
        mutableViewState.value = ClosingsViewState.Loading
        closingsRepository.getClosings()
            .map(closingsDetailsMapper::map)
            .onSuccess { details ->
                allClosings = details
                // The cache is filled before the state changes, so a filter typed right after sees
                // the new list; an empty list shows the no-closings message instead.
                mutableViewState.value = if (details.closingsList.isEmpty()) ClosingsViewState.ShowNoClosingsMessage
                else ClosingsViewState.ShowClosingListAndSearchMessage(details)
            }
            .onFailure { mutableViewState.value = ClosingsViewState.ShowFailureMessage(it is ApiTimeoutException) }
    }

    /**
     * Keeps the institutions whose name holds the query (case aside), each under its letter header;
     * headers left without institutions are dropped. A blank query shows the whole list.
     */
    fun filterList(query: String) {
        val details = allClosings ?: return
        // Example: [Header A, Acme, Alpha, Header B, Beta] with query " al" gives [Header A,
        // Alpha]. The query is trimmed to "al", and Header B is dropped because nothing under it
        // matched.
        val filtered = if (query.isBlank()) details.closingsList else {
            val kept = mutableListOf<ClosingsListItem>()
            var header: ClosingsListItem.Header? = null
            details.closingsList.forEach { item ->
                when (item) {
                    is ClosingsListItem.Header -> header = item
                    is ClosingsListItem.InstitutionDetail -> if (item.name.contains(query.trim(), ignoreCase = true)) {
                        header?.let { kept.add(it) }
                        // Cleared once added, so each header appears only before its first match;
                        // matches that come before any header are kept without one.
                        header = null
                        kept.add(item)
                    }
                }
            }
            kept
        }
        // Always the list state, even when nothing matched; the search message carries over
        // through copy.
        mutableViewState.value = ClosingsViewState.ShowClosingListAndSearchMessage(details.copy(closingsList = filtered))
        // Counts institutions only, so this is 1 in the example above.
        events.value = Event.AnnounceForAccessibility(filtered.count { it is ClosingsListItem.InstitutionDetail })
    }
}
