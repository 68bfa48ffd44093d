/*
 * Implements LocalStore on SharedPreferences. The subscription list is stored as Gson JSON under
 * one key, and the user-modified flag is stored as a boolean under another. Retrieval returns the
 * stored list only when the JSON is not blank and the flag is true; otherwise it returns an empty
 * list. Saving the list never sets the flag. Writes go through apply, and errors on parse or save
 * are printed and swallowed.
 */
package com.torneren.android.app.push

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.elnefen.android.hub.LOG_TAG

class UserPushSubscriptionsStoreImpl(
        private val sharedPreferences: SharedPreferences,
        private val gson: Gson
) : UserPushSubscriptions.LocalStore {

    override fun retrievePushSubscriptions(): List<PushSubscriptionItem> {
        // A missing key becomes "", which the blank check below treats as no saved list.
        val savedPushSubscriptions = sharedPreferences.getString(PREFERENCES_PUSH_SUBSCRIPTIONS, "") ?: ""
        val modifiedByUser = sharedPreferences.getBoolean(PREFERENCES_PUSH_MODIFIED_BY_USER, false)

        // Saved subscriptions are only used once the user has modified them.
        return if (savedPushSubscriptions.isNotBlank() && modifiedByUser) {
            // A saved list with the flag still false is ignored until
            // setUserModifiedSubscriptions(true) is called.
            parseSubscriptionsJson(savedPushSubscriptions)
        } else {
            listOf()
        }
    }

    private fun parseSubscriptionsJson(json: String): List<PushSubscriptionItem> {
        try {
            val typeOfList = object : TypeToken<List<PushSubscriptionItem>>() {}.type
            // A JsonParseException is caught below and gives an empty list.
            return gson.fromJson<List<PushSubscriptionItem>>(json, typeOfList)!!
        } catch (e: JsonParseException) {
            println("${this.LOG_TAG} E: Unable to parse saved subscriptions list")
            e.printStackTrace()
        }

        return listOf()
    }

    override fun savePushSubscriptions(newSubscriptionsList: List<PushSubscriptionItem>) {
        try {
            // apply writes to disk asynchronously, but a later read from the same preferences sees
            // the new value at once.
            val newSubscriptionsJson = gson.toJson(newSubscriptionsList)
            sharedPreferences
                    .edit()
                    .putString(PREFERENCES_PUSH_SUBSCRIPTIONS, newSubscriptionsJson)
                    .apply()
        } catch (ex: Exception) {
            // Any serialization or write error leaves the previous JSON in place.
            println("${this.LOG_TAG} W: Error saving push subscriptions")
            ex.printStackTrace()
        }
    }

    override fun getUserModifiedSubscriptions(): Boolean {
        return sharedPreferences.getBoolean(PREFERENCES_PUSH_MODIFIED_BY_USER, false)
    }

    override fun setUserModifiedSubscriptions(value: Boolean) {
        // Both the manager and retrievePushSubscriptions read this flag, so clearing it hides the
        // saved list again.
        sharedPreferences.edit().putBoolean(PREFERENCES_PUSH_MODIFIED_BY_USER, value).apply()
    }

    companion object {
        private const val PREFERENCES_PUSH_SUBSCRIPTIONS = "user_push_subscriptions"
        private const val PREFERENCES_PUSH_MODIFIED_BY_USER = "user_push_subscriptions_modified"
    }

}
