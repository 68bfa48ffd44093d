package com.torneren.android.app.ads_analytics

import android.content.Context
import com.torneren.android.app.R

/** Reads the station's Amazon APS slot ids from its string settings, like amazon_slot_video. */
class AmazonSlotProviderImpl(private val context: Context) : AmazonSlotProvider {
    override fun getAmazonSlot320x50(): String = context.getString(R.string.amazon_slot_320x50)
    override fun getAmazonSlot300x250(): String = context.getString(R.string.amazon_slot_300x250)
}
