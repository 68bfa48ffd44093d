/*
 * mapWith blocks on a simple-weather lookup and copies city, state, temperature, icon, conditions
 * and alert count into the mutable fields.
 */
package com.elnefen.magnumapi.network.entities

import com.elnefen.magnumapi.network.WeatherDataGetter
import com.elnefen.magnumapi.network.getOrNull
import com.elnefen.magnumapi.network.model.ApiMappable
import com.elnefen.magnumapi.network.model.unit.FeedUnit
import kotlinx.coroutines.runBlocking

/** The content API's widget data; a response without weather gets the active zip's. */
class WidgetDataResponse : ApiMappable {
    var station: String? = null
    var zip: String? = null
    var city: String? = null
    var state: String? = null
    var temp: String? = null
    var icon: String? = null
    var conditions: String? = null
    var alerts: Int = 0
    var top_story: FeedUnit? = null

    override fun mapWith(activeZip: String, weatherDataGetter: WeatherDataGetter) {
        // A non-null temp means the server's own weather is kept. An empty activeZip means there
        // is nothing to look up.
        if (temp != null || activeZip.isEmpty()) return
        // runBlocking holds the calling thread until the lookup ends. If the lookup gives no
        // weather, every field stays as it was, including zip.
        val weather = runBlocking { weatherDataGetter.simple(activeZip) }.getOrNull() ?: return
        zip = activeZip
        city = weather.city
        state = weather.state
        temp = weather.current.temp_f.toString()
        icon = weather.current.icon_name.name
        conditions = weather.current.conditions
        alerts = weather.alerts_count
    }
}
