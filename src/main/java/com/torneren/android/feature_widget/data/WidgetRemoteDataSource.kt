/*
 * Fetches widget data as an Either, so a failure comes back as a Throwable value instead of being
 * thrown.
 */
package com.torneren.android.feature_widget.data

import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.model.data.WidgetData

/**
 * The widget's data from the content server.
 */
interface WidgetRemoteDataSource {
    suspend fun getWidgetData(): Either<Throwable, WidgetData>
}
