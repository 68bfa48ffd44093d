/*
 * Lists the two device form factors, phone and tablet.
 */
package com.velsarix.android.enums

enum class PNDeviceIdiom {
    PHONE,
    TABLET,
}
