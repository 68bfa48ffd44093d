/*
 * Holds a feed screen's ViewState as LiveData and moves it between the loading, list, error and
 * dialog states. Each method copies the current state and changes only its own flags. Alert
 * messages and errors to resolve are sent through SingleLiveEvents, kept apart from ViewState.
 */
package com.torneren.android.app.feed

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elnefen.android.hub.androidutils.livedata.SingleLiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps a feed screen's [ViewState] and its one-off events (alerts, location errors to resolve);
 * every change is made in [scope], which runs on the main thread.
 */
class FeedViewStateHelper(private val scope: CoroutineScope) {

    /**
     * A new screen starts out showing the loading spinner.
     */
    private val _viewState = MutableLiveData(ViewState(showLoadingFeed = true))
    val viewState: LiveData<ViewState> = _viewState
    /**
     * Alerts and location errors go out as single events rather than as part of the view state.
     */
    val alertMessageId = SingleLiveEvent<Int>()
    val exceptionToSolve = SingleLiveEvent<Throwable?>()

    /**
     * The current value is read inside the launched block, so each change builds on the state as
     * it is when it runs, not when it was requested. A null value is replaced by a default
     * ViewState.
     */
    private fun update(change: (ViewState) -> ViewState) {
        scope.launch { _viewState.value = change(_viewState.value ?: ViewState()) }
    }

    fun showLoadingFeed() = update {
        // Unlike the other state changes, this one leaves showRefreshing as it is.
        it.copy(showFeed = false, showLoadingFeed = true, showGenericError = false, showTimeoutError = false)
    }

    fun showNormalFeedState() = update {
        it.copy(showFeed = true, showLoadingFeed = false, showGenericError = false, showTimeoutError = false, showRefreshing = false)
    }

    fun showGenericErrorUI() = update {
        it.copy(showFeed = false, showLoadingFeed = false, showGenericError = true, showTimeoutError = false, showRefreshing = false)
    }

    fun showTimeoutErrorUI() = update {
        it.copy(showFeed = false, showLoadingFeed = false, showGenericError = false, showTimeoutError = true, showRefreshing = false)
    }

    fun showDialog(@StringRes messageId: Int) = update { it.copy(dialogMessageId = messageId) }

    /**
     * Closing the dialog also stops the pull-to-refresh spinner.
     */
    fun hideDialog() = update { it.copy(dialogMessageId = null, showRefreshing = false) }

    fun showAlert(@StringRes messageId: Int) {
        scope.launch { alertMessageId.value = messageId }
    }

    /** Hands the error on to the screen, which may resolve it (e.g. a location setting turned off). */
    fun trySolvingIncorrectLocationSetting(error: Throwable) {
        scope.launch { exceptionToSolve.value = error }
    }
}
