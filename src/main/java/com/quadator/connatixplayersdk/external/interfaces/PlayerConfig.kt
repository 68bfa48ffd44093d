/*
 * Holds read-only customer and player identifiers plus replaceable app settings.
 */
package com.quadator.connatixplayersdk.external.interfaces

import com.quadator.connatixplayersdk.external.models.AppSettings

interface PlayerConfig {
    var appSettings: AppSettings
    val customerId: String
    val playerId: String
}
