/*
 * Provides device details by passing manufacturer, model, OS version and API level through from a
 * system info provider. It also builds a readable device name from the manufacturer and model.
 */
package com.torneren.android.app.utils

import java.util.Locale

class AndroidDeviceInfoProvider(private val deviceSystemInfoProvider: DeviceSystemInfoProvider = AndroidDeviceSystemInfoProvider()) : DeviceInfoProvider {

    override fun getManufacturer(): String = deviceSystemInfoProvider.getManufacturer()

    override fun getModel(): String = deviceSystemInfoProvider.getModel()

    override fun getDeviceName(): String {
        val manufacturer = deviceSystemInfoProvider.getManufacturer()
        val model = deviceSystemInfoProvider.getModel()

        // This avoids repeating the brand, so manufacturer "Google" with model "Google Pixel"
        // gives "Google Pixel". The prefix check is case-sensitive.
        return if (model.startsWith(manufacturer)) {
            model.capitalize()
        } else {
            // HTC is kept upper case, so "htc" with "One" gives "HTC One". Other manufacturers are
            // title-cased, so "samsung" with "SM-G" gives "Samsung SM-G".
            if (manufacturer.uppercase(Locale.ROOT) == "HTC") {

                "HTC $model"
            } else {
                "${manufacturer.capitalize()} $model"
            }
        }
    }

    override fun getOsVersion(): String = deviceSystemInfoProvider.getOsVersion()

    override fun getApiLevel(): Int = deviceSystemInfoProvider.getApiLevel()

    /**
     * Uppercases the first letter of each whitespace-separated word and leaves the other
     * characters as they are. For example, "lg electronics" becomes "Lg Electronics" and "1a"
     * becomes "1A".
     */
    private fun String.capitalize(): String {
        if (this.isEmpty()) {
            return this
        }

        val chars = this.toCharArray()
        val builder = StringBuilder()
        var toUppercase = true

        chars.forEach {
            if (toUppercase && it.isLetter()) {
                builder.append(it.uppercaseChar())
                toUppercase = false
            } else {
                if (it.isWhitespace()) {
                    toUppercase = true
                }
                builder.append(it)
            }
        }

        return builder.toString()
    }
}
