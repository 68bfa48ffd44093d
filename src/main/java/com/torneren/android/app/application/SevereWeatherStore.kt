package com.torneren.android.app.application

/**
 * Latitude and longitude are stored as strings; "0.0" means no saved location for that alert.
 */
interface SevereWeatherStore {
    var isFollowMeEnabled : Boolean
    var isLightningNearbyEnabled : Boolean
    var isStormApproachingEnabled : Boolean
    var savedLightningNearbyLatitude : String
    var savedLightningNearbyLongitude : String
    var savedStormApproachingLatitude : String
    var savedStormApproachingLongitude : String
    var severeWeatherZips : Array<String>?
}
