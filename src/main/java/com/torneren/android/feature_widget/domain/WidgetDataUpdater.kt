package com.torneren.android.feature_widget.domain

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.onSuccess
import com.elnefen.magnumapi.network.model.data.WidgetData

/**
 * Refreshes the cached widget data from the network.
 */
class WidgetDataUpdater(private val widgetRepository: WidgetRepository) {

    /**
     * This function fetches the widget data from the remote data source and stores it.
     */
    suspend fun execute(): Either<Throwable, WidgetData> {
        // load from remote data store
        val fromRemoteResult: Either<Throwable, WidgetData> = widgetRepository.getWidgetData()

        // save in local data store
        return fromRemoteResult.onSuccess {
            // Only a successful fetch is stored; on failure the previous cache is kept and the
            // error is returned unchanged.
            widgetRepository.saveWidgetData(it)
        }
    }
}
