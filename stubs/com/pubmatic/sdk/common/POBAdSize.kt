// Stand-in for PubMatic's OpenWrap SDK (com.pubmatic.sdk), which no registry serves: a banner size.
package com.pubmatic.sdk.common

data class POBAdSize(val adWidth: Int, val adHeight: Int)
