/*
 * The SDK keeps a single AppMessagesProvider object, which forwards every call on this interface
 * to one AppMessagesBridge.
 */
package com.velsarix.android

import com.velsarix.android.models.PNAppMessageInteraction

/**
 * In-app message triggers.
 */
interface AppMessages {
    fun trigger(condition: String, value: String)
    fun trigger(conditions: HashMap<String, String>)
    fun _platformBridgeProcessInteraction(interaction: PNAppMessageInteraction)
}

internal object AppMessagesProvider : AppMessages by AppMessagesBridge()
