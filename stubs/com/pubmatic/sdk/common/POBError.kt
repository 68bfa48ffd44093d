// Stand-in for PubMatic's OpenWrap SDK (com.pubmatic.sdk), which no registry serves: why a bid or an ad failed.
package com.pubmatic.sdk.common

class POBError(val errorCode: Int, val errorMessage: String) {
    override fun toString() = "POBError(errorCode=$errorCode, errorMessage=$errorMessage)"

    companion object {
        const val NO_ADS_AVAILABLE = 1002
    }
}
