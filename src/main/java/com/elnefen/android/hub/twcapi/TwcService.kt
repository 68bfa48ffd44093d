package com.elnefen.android.hub.twcapi

import com.elnefen.android.hub.twcapi.data.TwcDataStore
import com.elnefen.android.hub.twcapi.data.entity.LightningRequestBody
import com.elnefen.android.hub.twcapi.data.entity.StormRequestBody
import com.elnefen.android.hub.twcapi.data.entity.UnregisterLightningRequestBody
import com.elnefen.android.hub.twcapi.data.entity.UnregisterStormRequestBody
import com.elnefen.android.hub.twcapi.data.remote.TwcDataStoreImpl

class TwcService {

    companion object {
        /** The TWC push-alert service's address; read when the data store is first created. */
        var baseUrl = "http://localhost:8080/twc/"
    }

    /**
     * The data store is created on the first register or unregister call, not when the service is
     * built. After that, every call uses the same instance.
     */
    private val dataStore: TwcDataStore by lazy {
        TwcDataStoreImpl(baseUrl)
    }

    /**
     * This calls the endpoint to register for nearby lightning updates
     */
    suspend fun registerForNearbyLightning(lightningRequestBody: LightningRequestBody): Boolean {
        // The Boolean comes straight from the data store. This layer adds no retries and no
        // logging.
        return dataStore.registerLightning(lightningRequestBody)
    }

    /**
     * This calls the endpoint to register for storm approaching updates
     */
    suspend fun registerForStormApproaching(stormRequestBody: StormRequestBody): Boolean {
        return dataStore.registerStorm(stormRequestBody)
    }

    /**
     * This calls the endpoint to unregister for nearby lightning updates
     */
    suspend fun unregisterForNearbyLightning(unregisterLightningRequestBody: UnregisterLightningRequestBody): Boolean {
        return dataStore.unregisterLightning(unregisterLightningRequestBody)
    }

    /**
     * This calls the endpoint to unregister for storm approaching updates
     */
    suspend fun unregisterForStormApproaching(unregisterStormRequestBody: UnregisterStormRequestBody): Boolean {
        return dataStore.unregisterStorm(unregisterStormRequestBody)
    }
}
