/*
 * Declares the register and unregister calls for lightning and storm pushes, each suspending until
 * a Boolean answer comes back.
 */
package com.elnefen.android.hub.twcapi.data

import com.elnefen.android.hub.twcapi.data.entity.LightningRequestBody
import com.elnefen.android.hub.twcapi.data.entity.StormRequestBody
import com.elnefen.android.hub.twcapi.data.entity.UnregisterLightningRequestBody
import com.elnefen.android.hub.twcapi.data.entity.UnregisterStormRequestBody

/** The TWC push-alert subscriptions; each call tells whether the service accepted it. */
internal interface TwcDataStore {
    /**
     * Each unregister call takes its own body type, separate from the one used to register.
     */
    suspend fun registerLightning(body: LightningRequestBody): Boolean
    suspend fun registerStorm(body: StormRequestBody): Boolean
    suspend fun unregisterLightning(body: UnregisterLightningRequestBody): Boolean
    suspend fun unregisterStorm(body: UnregisterStormRequestBody): Boolean
}
