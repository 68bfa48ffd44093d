// Stand-in for PubMatic's OpenWrap SDK (com.pubmatic.sdk), which no registry serves: bids and bid events; no bid is ever made.
package com.pubmatic.sdk.openwrap.core

import com.pubmatic.sdk.common.POBError

class POBBid

/** Something that bids, e.g. a banner view. */
interface POBBidEvent

interface POBBidEventListener {
    fun onBidReceived(bidEvent: POBBidEvent, bid: POBBid)
    fun onBidFailed(bidEvent: POBBidEvent, error: POBError)
}
