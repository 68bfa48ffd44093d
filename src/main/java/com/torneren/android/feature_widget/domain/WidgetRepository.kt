/*
 * Sits between the remote source and the local store for widget data. Fresh data comes from the
 * remote source. It is saved to the store as a JSON string made with the app's custom Gson.
 * getCachedWidgetData parses that string back and returns any parse error as Left instead of
 * throwing.
 */
package com.torneren.android.feature_widget.domain

import com.google.gson.Gson
import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.gson.AppGson
import com.elnefen.magnumapi.network.model.data.WidgetData
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.feature_widget.data.WidgetDataStore
import com.torneren.android.feature_widget.data.WidgetRemoteDataSource

import timber.log.Timber

class WidgetRepository(
    private val widgetRemoteDataSource: WidgetRemoteDataSource,
    private val widgetDataStore: WidgetDataStore,
) {

    private val customGson: Gson = AppGson.CUSTOM

    suspend fun getWidgetData(): Either<Throwable, WidgetData> {
        return widgetRemoteDataSource.getWidgetData()
    }

    fun saveWidgetData(widgetData: WidgetData) {
        widgetDataStore.widgetData = customGson.toJson(widgetData)
    }

    fun getCachedWidgetData(): Either<Throwable, WidgetData?> {
        return try {
            val jsonSt = widgetDataStore.widgetData
            // Gson returns null for null input, so a missing stored value comes back as
            // Right(null), not Left.
            val widgetData = customGson.fromJson(jsonSt, WidgetData::class.java)
            Either.Right(widgetData)
        } catch (ex: Throwable) {
            Timber.tag(LOG_TAG).e(ex, "Error deserializing widget json")
            Either.Left(ex)
        }
    }
}
