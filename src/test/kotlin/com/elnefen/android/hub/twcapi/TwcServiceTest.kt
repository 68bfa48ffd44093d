/*
 * Runs TwcService against a LocalApiServer serving stubs/data and inspects what the server
 * recorded. One test registers storm and lightning pushes under push id push-1 and checks the
 * stored bodies. It then unregisters both and expects the server's registries to be empty. The
 * other test stops the server first and expects false rather than an exception. TwcService.baseUrl
 * is global state, so each test sets it before constructing a service.
 */
package com.elnefen.android.hub.twcapi

import com.elnefen.android.hub.twcapi.data.entity.LightningPushSettings
import com.elnefen.android.hub.twcapi.data.entity.LightningRequestBody
import com.elnefen.android.hub.twcapi.data.entity.Loc
import com.elnefen.android.hub.twcapi.data.entity.StormPushSettings
import com.elnefen.android.hub.twcapi.data.entity.StormRequestBody
import com.elnefen.android.hub.twcapi.data.entity.UnregisterLightningPushSettings
import com.elnefen.android.hub.twcapi.data.entity.UnregisterLightningRequestBody
import com.elnefen.android.hub.twcapi.data.entity.UnregisterStormPushSettings
import com.elnefen.android.hub.twcapi.data.entity.UnregisterStormRequestBody
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import server.LocalApiServer
import java.io.File

/** Registering and unregistering the severe-weather pushes with the TWC push API (stand-in). */
class TwcServiceTest {
    /**
     * Started during construction. JUnit creates a new instance per test, so each test gets its
     * own server, stopped in tearDown.
     */
    private val server = LocalApiServer(File("stubs/data")).start()
    private val loc = Loc("02134", 42.35, -71.13, "Boston")

    @After
    fun tearDown() = server.stop()

    @Test
    fun registersAndUnregistersStormAndLightning() = runBlocking {
        // Set before TwcService() is created, so the new service talks to this test's server.
        TwcService.baseUrl = "${server.url}/twc/"
        val service = TwcService()

        assertTrue(service.registerForStormApproaching(StormRequestBody("site", "push-1", "token", listOf(StormPushSettings(8, 1, 60, listOf(loc))))))
        assertTrue(service.registerForNearbyLightning(LightningRequestBody("site", "device", "push-1", listOf(LightningPushSettings(3, 10.0, "1", listOf(loc))))))
        // twcRegistrations is keyed first by push kind and then by push id. The storm entry is the
        // JSON body the service sent.
        val storm = server.twcRegistrations.getValue("storm").getValue("push-1")
        // Walks pushSettings[0].locs[0].lat in the sent JSON, showing loc's latitude was
        // serialized unchanged. The delta of 0.0 demands an exact match.
        assertEquals(42.35, storm.getAsJsonArray("pushSettings")[0].asJsonObject.getAsJsonArray("locs")[0].asJsonObject.get("lat").asDouble, 0.0)
        assertTrue(server.twcRegistrations.getValue("lightning").containsKey("push-1"))

        // The unregister bodies repeat the site and push id of the registrations, with the same
        // first settings values: 8 for storm and 3 for lightning.
        assertTrue(service.unregisterForStormApproaching(UnregisterStormRequestBody("site", "push-1", "token", listOf(UnregisterStormPushSettings(8)))))
        assertTrue(service.unregisterForNearbyLightning(UnregisterLightningRequestBody("site", "device", "push-1", listOf(UnregisterLightningPushSettings(3)))))
        assertTrue(server.twcRegistrations.getValue("storm").isEmpty())
        assertTrue(server.twcRegistrations.getValue("lightning").isEmpty())
    }

    @Test
    fun aFailedCallReportsFalse() = runBlocking {
        // The server is stopped before the call, so nothing listens at server.url and
        // registerForStormApproaching must report false.
        server.stop()
        TwcService.baseUrl = "${server.url}/twc/"
        assertFalse(TwcService().registerForStormApproaching(StormRequestBody("site", "push-1", "token", emptyList())))
    }
}
