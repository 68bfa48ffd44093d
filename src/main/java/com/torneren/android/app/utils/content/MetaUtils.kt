/*
 * Decodes %2C in a Meta's all_collections to commas, giving it as text or as a comma-split list.
 */
package com.torneren.android.app.utils.content

import com.elnefen.magnumapi.network.model.data.Meta

val Meta?.allCollectionsString: String
    get() {
        if (this == null) {
            return ""
        }

        // For example, a%2Cb becomes a,b.
        return this.all_collections?.replace("%2C", ",") ?: ""
    }

val Meta?.allCollectionsList: List<String>
    get() {
        return if( this == null ) emptyList() else allCollectionsString.split(",")
    }
