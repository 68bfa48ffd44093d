package com.quadator.connatixplayersdk.external.models

/**
 * An event of the web player: its type and, when the page sent one, its data as string pairs (a
 * payload that is not a JSON object arrives under the key "value").
 */
data class PlayerEvent(val type: EventType, val payload: Map<String, String>?)
