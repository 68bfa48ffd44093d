package com.torneren.android.app.ads_analytics

/** The Amazon APS slot ids of the banner (320x50) and MREC (300x250) sizes. */
interface AmazonSlotProvider {
    fun getAmazonSlot320x50(): String
    fun getAmazonSlot300x250(): String
}
