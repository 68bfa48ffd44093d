/*
 * Turns an alert bar response into header alert data. Alerts are kept only if they are links or
 * point to an allowed destination, and each is mapped to a NewsAlert. A made-up severe weather
 * alert is then appended when the weather object reports alerts. The weather object from the
 * constructor and the response's nowcast pass into the result unchanged, and alert titles are
 * printed before and after filtering.
 */
package com.elnefen.magnumapi.network.mappers

import com.elnefen.android.hub.LOG_TAG
import com.elnefen.android.hub.makeSafe
import com.elnefen.magnumapi.network.dewy.ResponseData
import com.elnefen.magnumapi.network.dewy.SimpleWeather
import com.elnefen.magnumapi.network.model.content.AlertBarData
import com.elnefen.magnumapi.network.model.content.NewsAlert
import com.elnefen.magnumapi.network.model.data.HeaderAlertsData
import com.elnefen.magnumapi.network.model.type.ContentType

class HeaderMapper(private val simpleWeather: SimpleWeather?) : BaseMapper<ResponseData, HeaderAlertsData> {
    /**
     * The null entry lets alerts without a destination pass the filter.
     */
    private val allowedDestTypes = arrayOf(null, "detail", "closings", "weather")

    private fun appendSevereWeatherAlertIfAlertCountIsNotZero(source: List<NewsAlert>): List<NewsAlert> {
        // A missing weather object or alert count counts as zero; e.g. a count of 3 appends one
        // alert whose destId is 3.
        val alertCount = simpleWeather?.alerts_count ?: 0
        val hasActiveWeatherAlert = alertCount > 0
        return if (hasActiveWeatherAlert) {
            source + NewsAlert(
                    title = "Severe Weather",
                    dest = "weather",
                    destId = alertCount
            )
        } else source
    }

    override fun map(source: ResponseData): HeaderAlertsData {
        val newsAlertMapper = NewsAlertMapper()
        val responseNewsAlertMessages = source.alertbar?.alerts?.joinToString(
            separator = ","
        ) { it?.title ?: "" }
        println("$LOG_TAG D: NewsAlert list coming from magnum: $responseNewsAlertMessages}")
        val newsAlerts =
            source.alertbar?.alerts
                .makeSafe()
                .filter {
                    it.type == ContentType.link || allowedDestTypes.contains(it.dest)
                }
                .map { newsAlertMapper.map(it) }
                .let { appendSevereWeatherAlertIfAlertCountIsNotZero(it) }
        println("$LOG_TAG D: NewsAlert list after processing: ${newsAlerts.joinToString(
            separator = ","
        ) { it.title }}}")
        val categories = AlertBarData(newsAlerts, source.alertbar?.reload ?: 0)
        return HeaderAlertsData(categories, simpleWeather, source.nowcast)
    }
}
