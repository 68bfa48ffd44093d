/*
 * Combines calls that change attributes and activity with read-only subscriber state;
 * UserProfileProvider forwards everything to one PushUserProfile.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNSubscriberStatus

/**
 * Subscriber profile: attributes, page views, external id and user deletion.
 */
interface UserProfile {
    fun set(key: String, value: Any)
    fun append(key: String, values: List<Any?>)
    fun remove(key: String, values: List<Any?>)
    fun set(data: HashMap<*, *>)
    fun trackActivity(name: String)
    fun trackActivity(name: String, tags: List<Any?>)
    /**
     * The only writable property; every other property here is read-only.
     */
    var externalId: String?
    val isEligibleToPrompt: Boolean?
    val subscriberStatus: PNSubscriberStatus?
    val isSubscribed: Boolean?
    val anonymousId: String?
    val token: String?
    val isDeleted: Boolean?
    fun requestUserDeletion()
    fun revertUserDeletion()
}

internal object UserProfileProvider : UserProfile by PushUserProfile()
