// Stand-in for PubMatic's OpenWrap SDK (com.pubmatic.sdk), which no registry serves: the app's store details.
package com.pubmatic.sdk.common.models

import java.net.URL

class POBApplicationInfo {
    var storeURL: URL? = null
}
