/*
 * Picks the URI the router activity should open. In init it either emits the given URI at once or,
 * when the host begins with "clicks", resolves the URI through DeeplinkRepository on the IO
 * dispatcher and emits the result. Each instance emits exactly once.
 */
package com.torneren.android.app.notification_router

import android.net.Uri
import com.elnefen.android.hub.Either
import com.elnefen.android.hub.getError
import com.elnefen.android.hub.getValue
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.application.HTVViewModel
import com.torneren.android.app.deeplink.translation.DeeplinkRepository
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.android.hub.androidutils.livedata.SingleLiveEvent
import kotlinx.coroutines.launch
import timber.log.Timber

class NotificationRouterViewModel(
    dispatchers: CoroutineDispatcherProvider,
    private val uri: Uri?,
    private val deeplinkRepository: DeeplinkRepository
) : HTVViewModel(dispatchers) {
    val openDeepLinkScreenEvent: SingleLiveEvent<Uri> = SingleLiveEvent()

    init {
        checkIfDeepLinkIsFromEmail()
    }

    private fun checkIfDeepLinkIsFromEmail() {
        // A null uri or null host makes the comparison false, so it takes the else branch and
        // emits null. Example: host "clicks2" matches, host "www" does not.
        if (uri?.host?.startsWith("clicks") == true) {
            getDeeplinkRealUrl(uri.toString())
        } else {
            openDeepLinkScreenEvent.value = uri
        }
    }

    private fun getDeeplinkRealUrl(url: String) {
        // Inside this block postValue is used, not value, because it runs off the main thread.
        launch(dispatchers.io) {
            when (val result = deeplinkRepository.getDeeplinkRealUrl(url)) {
                is Either.Right -> openDeepLinkScreenEvent.postValue(Uri.parse(result.getValue()))
                is Either.Left -> {
                    Timber.tag(LOG_TAG).w(result.getError(), "Failed to resolve deeplink")
                    // A failed lookup still emits, so the activity still routes and finishes.
                    openDeepLinkScreenEvent.postValue(Uri.parse(""))
                }
            }
        }
    }
}
