/*
 * UNKNOWN items use the generic key "items" rather than a specific one.
 */
package com.velsarix.android.enums

/**
 * Kind of item an app's e-commerce events carry; trackableKey names the items in event data.
 */
enum class PNECommItemType(val trackableKey: String) {
    EVENT("events"),
    PRODUCT("products"),
    UNKNOWN("items"),
}
