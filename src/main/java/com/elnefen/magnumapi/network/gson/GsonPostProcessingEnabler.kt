/*
 * Wraps the adapters it is asked for in the Gson it is registered with, so that some model types
 * are fixed up in place right after they are read. AppConfig loses unsupported alert items,
 * WidgetDataResponse is mapped, and DetailContent gets its grafs passed through makeSafe. Writing
 * goes straight to the delegate unchanged.
 */
package com.elnefen.magnumapi.network.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.elnefen.android.hub.makeSafe
import com.elnefen.magnumapi.network.entities.WidgetDataResponse
import com.elnefen.magnumapi.network.model.config.AlertsStandardItem
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.elnefen.magnumapi.network.model.map
import java.io.IOException

class GsonPostProcessingEnabler : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // getDelegateAdapter skips this factory and returns the adapter Gson would otherwise use,
        // so reading through it does not recurse into this wrapper.
        val delegate = gson.getDelegateAdapter(
            this,
            type
        )

        return object : TypeAdapter<T>() {
            @Throws(IOException::class)
            override fun write(
                out: JsonWriter,
                value: T
            ) {
                delegate.write(
                    out,
                    value
                )
            }

            @Throws(IOException::class)
            override fun read(input: JsonReader): T {
                val `object` = delegate.read(input)
                // These checks test the runtime object, so subclasses are handled too. A null read
                // matches none of them and passes through.
                if (`object` is AppConfig) {
                    removeUnsupportedAlertTypes(`object`.alerts_standard)
                } else if (`object` is WidgetDataResponse) {
                    `object`.map()
                } else if (`object` is DetailContent) {
                    removeNullGrafs(`object`)
                }
                return `object`
            }
        }
    }

    private fun removeNullGrafs(detailContent: DetailContent) {
        detailContent.grafs = detailContent.grafs.makeSafe()
    }

    //удаляем типы алертов, которые не поддерживаются
    private fun removeUnsupportedAlertTypes(alertsStandardItems: ArrayList<AlertsStandardItem>?): Boolean? {
        // Mutates the list in place, dropping null entries and those whose isValidAlert() is
        // false. A null list is left alone, and the caller ignores the returned flag.
        return alertsStandardItems?.removeAll { item -> item == null || !item.isValidAlert() }
    }
}
