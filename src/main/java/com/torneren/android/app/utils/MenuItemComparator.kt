/*
 * Each implementation is one matching rule, so callers can search menu items by different fields.
 */
package com.torneren.android.app.utils

import com.elnefen.magnumapi.network.model.config.MenuItem

/** Tells whether a menu item matches a searched value (its type, endpoint, deeplink, ...). */
interface MenuItemComparator {
    fun matches(menuItem: MenuItem, objectToCompare: Any): Boolean
}
