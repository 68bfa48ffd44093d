package com.torneren.android.app.utils

import android.text.TextUtils
import com.elnefen.magnumapi.network.model.config.MenuItem
import com.elnefen.magnumapi.network.model.config.MenuType
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

/**
 * Provides the ability to find a specified menu item from a list of menu items.
 */
object MenuItemFinder {

    /**
     * Gets the first [MenuItem] starting from index 0 of the list from the [menu] of the
     * passed in [type]. If there is no match, it returns null.
     *
     * @param menu The list of [MenuItem]s to check from.
     * @param type The type of a [MenuItem] to find in the [menu].
     * @return The first [MenuItem] in the [menu] of the passed in [type].
     */
    fun getFirstMenuItemOfType(menu: List<MenuItem>?, type: MenuType): MenuItem? {
        return getMatchingMenuItem(menu, FirstMenuItemOfTypeComparator(), type)
    }

    /**
     * Gets the menu item from the [menu] where [MenuItem.endpoint] is the same as the passed in
     * [endpoint]. If there is no match, it returns null.
     *
     * @param menu The list of [MenuItem]s to check from.
     * @param endpoint The API endpoint that [MenuItem.endpoint] should be equal to.
     * @return The [MenuItem] in the [menu] that has [MenuItem.endpoint] is the same as the passed
     * in [endpoint].
     */
    fun getMenuItemWithMatchingEndpoint(
            menu: List<MenuItem>?,
            endpoint: String?
    ): MenuItem? {
        // Null or empty endpoint returns null directly, so an empty string never matches an item
        // with an empty endpoint.
        return if (endpoint.isNullOrEmpty()) {
            null
        } else {
            getMatchingMenuItem(menu, EndpointComparator(), endpoint)
        }
    }

    /**
     * Gets the menu item from the [menu] where the path of [MenuItem.deeplink] is the same as the
     * path of the passed in [deeplink]. If there is no match, it returns null.
     *
     * @param menu The list of [MenuItem]s to check from.
     * @param deeplink The deeplink that [MenuItem.deeplink] should be equal to.
     * @return The [MenuItem] in the [menu] that has [MenuItem.deeplink] is the same as the
     * passed in [deeplink].
     */
    @JvmStatic
    fun getMenuItemWithMatchingDeeplink(
            menu: List<MenuItem>?,
            deeplink: String
    ): MenuItem? {
        // Empty deeplink short-circuits; whitespace-only is not caught here and still reaches the
        // comparator.
        return if (deeplink.isEmpty()) {
            null
        } else {
            val deeplinkComparator = object : MenuItemComparator {
                override fun matches(menuItem: MenuItem, obj: Any): Boolean {
                    if (obj is String) {
                        if (!TextUtils.isEmpty(menuItem.deeplink)) {
                            // Both sides are trimmed of control characters and spaces before
                            // taking the path, so only the path part is compared,
                            // case-insensitively.
                            val deepLinkPath2: String? = getPathFromDeeplink((obj as String).trim { it <= ' ' })
                            val deepLinkPath1: String? = getPathFromDeeplink(menuItem.deeplink!!.trim { it <= ' ' })
                            // Both paths are asserted non-null; if getPathFromDeeplink returns
                            // null for either side this throws instead of returning false.
                            return deepLinkPath1!!.equals(deepLinkPath2!!, ignoreCase = true)
                        }
                    }
                    return false
                }
            }
            getMatchingMenuItem(menu, deeplinkComparator, deeplink)
        }
    }

    /**
     * Gets the menu item from the [menu] where [MenuItem.ad_tag] is the same as the passed in
     * [adtag]. If there is no match, it returns null.
     *
     * @param menu The list of [MenuItem]s to check from.
     * @param adtag The ad tag that [MenuItem.ad_tag] should be equal to.
     * @return The [MenuItem] in the [menu] that has [MenuItem.ad_tag] is the same as the passed in [adtag].
     */

    fun getMenuItemWithMatchingAdtag(
            menu: List<MenuItem>?,
            adtag: String
    ): MenuItem? {
        // Empty ad tag returns null before any search.
        return if (adtag.isEmpty()) {
            null
        } else {
            val adTagComparator = object : MenuItemComparator {
                override fun matches(menuItem: MenuItem, obj: Any): Boolean {
                    if (obj is String) {
                        if (!menuItem.ad_tag.isNullOrEmpty()) {
                            // Both tags are trimmed and compared ignoring case, so " News" matches
                            // "news".
                            var menuAdTag : String = menuItem.ad_tag!!.trim { it <= ' ' }
                            // Uses the captured adtag, not obj; they are the same value because
                            // adtag is also passed as the compared object.
                            var send : String = adtag.trim { it <= ' ' }

                            return menuAdTag.equals(send, ignoreCase =true)
                        }
                    }

                    return false
                }
            }

            getMatchingMenuItem(menu, adTagComparator, adtag)
        }
    }


    /**
     * Gets the [MenuItem] from [menu], or from the subsection of one of its items, where the
     * passed in [objectToCompare] matches the given condition as defined in [comparator].
     *
     * @param menu The list of [MenuItem]s to check from.
     * @param comparator The [MenuItemComparator] that defines the condition for [objectToCompare]
     * to match.
     * @param objectToCompare The object that is compared using [comparator]'s `matches` function.
     * @return The [MenuItem] in the [menu] that matches [objectToCompare] based on
     * [comparator]'s `matches` function.
     */
    private fun getMatchingMenuItem(
            menu: List<MenuItem>?,
            comparator: MenuItemComparator?,
            objectToCompare: Any?
    ): MenuItem? {
        // A null list, comparator or target is logged as an error and yields null rather than
        // throwing.
        if (objectToCompare == null || comparator == null || menu == null) {
            val fail = "getMatchingMenuItem failure. objectToCompare: $objectToCompare, " +
                    "comparator: $comparator, menu: $menu"
            Timber.tag(LOG_TAG).e(null as Throwable?, fail)
            return null
        }
        // Search is depth-first but only one level deep: each top-level item is tested before its
        // own subsection, so a parent match wins over any child, and an earlier parent's children
        // win over a later parent.
        for (item in menu) {
            if (comparator.matches(item, objectToCompare)) {
                Timber.tag(LOG_TAG).d("getMatchingMenuItem success")
                return item
            }
            // Subsections of subsections are never searched.
            if (!item.subsection.isNullOrEmpty()) {
                for (subItem in item.subsection!!) {
                    if (comparator.matches(subItem, objectToCompare)) {
                        Timber.tag(LOG_TAG).d("getMatchingMenuItem success")
                        return subItem
                    }
                }
            }
        }
        // No match is logged at error level with the full menu, the same as bad input.
        val fail = "getMatchingMenuItem failure. objectToCompare: $objectToCompare, " +
                "comparator: $comparator, menu: $menu"
        Timber.tag(LOG_TAG).e(null as Throwable?, fail)
        return null
    }

}

/**
 * A [MenuItemComparator] that checks if the [MenuItem.type] is the same as the passed in
 * [objectToCompare].
 */
private class FirstMenuItemOfTypeComparator : MenuItemComparator {
    override fun matches(menuItem: MenuItem, objectToCompare: Any): Boolean {
        // Any non-MenuType object never matches, so a wrong argument type silently yields null.
        return if (objectToCompare is MenuType) {
            menuItem.type == objectToCompare
        } else {
            false
        }
    }
}

/**
 * A [MenuItemComparator] that checks if the [MenuItem.endpoint] is the same as the passed in
 * [objectToCompare].
 */
private class EndpointComparator : MenuItemComparator {
    override fun matches(menuItem: MenuItem, objectToCompare: Any): Boolean {
        return if (objectToCompare is String) {
            // Case-insensitive; an item with a null endpoint never matches.
            menuItem.endpoint?.equals(objectToCompare, ignoreCase = true) ?: false
        } else {
            false
        }
    }

}
