/*
 * A ViewModelProvider factory that builds a NotificationRouterViewModel whatever class is
 * requested, so it may only be asked for that class. The cast to T is unchecked. Only the uri
 * comes from the caller.
 */
package com.torneren.android.app.notification_router

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.deeplink.translation.DeeplinkRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Builds the router's view model for the launching intent's [uri]; the other collaborators come
 * from Koin.
 */
class NotificationRouterViewModelFactory(private val uri: Uri?) : ViewModelProvider.Factory, KoinComponent {
    /**
     * Both are resolved lazily from Koin when create first reads them.
     */
    private val dispatchers: CoroutineDispatcherProvider by inject()
    private val deeplinkRepository: DeeplinkRepository by inject()

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        NotificationRouterViewModel(dispatchers, uri, deeplinkRepository) as T
}
