/*
 * Drives the author detail screen. fetchAuthorContent chooses a state from the passed author:
 * Failure when it is absent, the partial data when it has no uuid, otherwise Loading followed by
 * the fetched details or a Failure that flags timeouts. The click handlers read the author back
 * out of the current ShowingAuthorDetail state and post one-shot events, so a click does nothing
 * in any other state or when the matching field is null.
 */
package com.torneren.android.feature_author_details.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.android.hub.onFailure
import com.elnefen.android.hub.onSuccess
import com.elnefen.magnumapi.network.exception.ApiTimeoutException
import com.torneren.android.app.application.HTVViewModel
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.android.hub.androidutils.livedata.SingleLiveEvent
import com.torneren.android.feature_author_details.domain.AuthorDetails
import com.torneren.android.feature_author_details.domain.GetAuthorDetails
import kotlinx.coroutines.launch
import timber.log.Timber

class AuthorDetailViewModel(
    dispatchers: CoroutineDispatcherProvider,
    private val getAuthorDetails: GetAuthorDetails
) : HTVViewModel(dispatchers) {

    /**
     * The state of the author detail screen to be shown
     */
    sealed class ViewState {
        class ShowingAuthorDetail(val data: AuthorDetails) : ViewState()
        object Loading : ViewState()
        /**
         * isTimeOut is true only when the fetch failed with an ApiTimeoutException; a missing
         * author also yields false.
         */
        class Failure(
            val isTimeOut: Boolean
        ) : ViewState()
    }

    sealed class Event {
        class OpenFacebook(val facebookId: String) : Event()
        class OpenTwitter(val twitterId: String) : Event()
        class SendEmail(val email: String) : Event()
    }

    private val mutableViewState = MutableLiveData<ViewState>()
    val viewState: LiveData<ViewState>
        get() = mutableViewState
    val events = SingleLiveEvent<Event>()

    fun fetchAuthorContent(author: AuthorDetails?) = launch(dispatchers.ui) {
        if (author == null) {
            Timber.tag(this@AuthorDetailViewModel.LOG_TAG).d("No author info was passed.")
            mutableViewState.value = ViewState.Failure(false)
            return@launch
        }

        // A null or blank uuid means no request can be made, so the passed data is shown as it is,
        // with no Loading step.
        if (author.uuid.isNullOrBlank()) {
            Timber.tag(this@AuthorDetailViewModel.LOG_TAG)
                .d("Cannot fetch author details without a uuid. Showing partial info.")
            mutableViewState.value = ViewState.ShowingAuthorDetail(author)
            return@launch
        }

        // Set before the request so observers see Loading while it is pending.
        mutableViewState.value = ViewState.Loading
        getAuthorDetails.execute(author.uuid)
            .onSuccess {
                mutableViewState.value = ViewState.ShowingAuthorDetail(it)
            }
            .onFailure { mutableViewState.value = ViewState.Failure(it is ApiTimeoutException) }

    }

    private fun getCurrentAuthor(): AuthorDetails? {
        // Yields null while Loading or Failure is current, which makes the click handlers below
        // no-ops.
        val detail = mutableViewState.value as? ViewState.ShowingAuthorDetail
        return detail?.data
    }

    fun onClickedTwitterButton() {
        // A missing twitterIdentifier also suppresses the event; the same holds for the Facebook
        // and email handlers.
        getCurrentAuthor()?.twitterIdentifier?.let {
            events.postValue(Event.OpenTwitter(it))
        }
    }

    fun onClickedFacebookButton() {
        getCurrentAuthor()?.facebookIdentifier?.let {
            events.postValue(Event.OpenFacebook(it))
        }
    }

    fun onClickedEmailButton() {
        getCurrentAuthor()?.email?.let {
            events.postValue(Event.SendEmail(it))
        }
    }
}
