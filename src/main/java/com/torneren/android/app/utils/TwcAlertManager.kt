/*
 * Combines three manager interfaces into one type; getZipForLocation is redeclared, with null when
 * there is no zip.
 */
package com.torneren.android.app.utils

import android.location.Location

/**
 * The TWC storm and lightning push registrations, and the zip of a location.
 */
interface TwcAlertManager : StormAlertManagerInterface, LightningAlertManagerInterface, ZipCodeRetrieverInterface {
    override suspend fun getZipForLocation(location: Location): String?
}
