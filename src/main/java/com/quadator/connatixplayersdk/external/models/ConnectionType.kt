/*
 * Maps network connection kinds to fixed integer codes and back.
 */
package com.quadator.connatixplayersdk.external.models

enum class ConnectionType(val value: Int) {
    UNKNOWN(0),
    ETHERNET(1),
    WIFI(2),
    CELLULAR_UNKNOWN(3),
    CELLULAR_2G(4),
    CELLULAR_3G(5),
    CELLULAR_4G(6),
    CELLULAR_5G(7);

    companion object {
        /**
         * Throws NoSuchElementException for any code outside 0 to 7.
         */
        fun fromInt(value: Int) = ConnectionType.values().first { it.value == value }
    }

}
