/*
 * Calls GetWeatherAlerts directly, with the shared DewyApi object pointed at the weather path of a
 * local server. It checks the mapped result for zip 02134 and expects a Left for 99999.
 */
package com.torneren.android.feature_weather_alerts

import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.dewy.DewyApi
import com.torneren.android.feature_weather_alerts.data.WeatherAlertsMapper
import com.torneren.android.feature_weather_alerts.domain.GetWeatherAlerts
import com.torneren.android.feature_weather_alerts.domain.models.WeatherAlert
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import server.LocalApiServer
import java.io.File

/** The alerts of a zip from the weather API (stand-in), as the alerts screen lists them. */
class GetWeatherAlertsTest {
    private val server = LocalApiServer(File("stubs/data")).start()
    private val getWeatherAlerts = GetWeatherAlerts(DewyApi, WeatherAlertsMapper())

    @After
    fun tearDown() = server.stop()

    @Test
    fun alertsOfTheZip() = runBlocking {
        // The URL is set inside the test, after the server has started, so it carries that
        // server's url.
        DewyApi.baseUrl = "${server.url}/weather"
        // If the call fails, the cast throws ClassCastException, failing the test here.
        val alerts = (getWeatherAlerts.execute("02134") as Either.Right).right
        assertEquals("02134", alerts.zip)
        assertEquals(listOf(WeatherAlert("Wind Advisory", "Gusts up to 45 mph until 8 PM.", "moderate", "2024-05-03T20:00:00Z")), alerts.alerts)
        assertTrue(getWeatherAlerts.execute("99999") is Either.Left)
    }
}
