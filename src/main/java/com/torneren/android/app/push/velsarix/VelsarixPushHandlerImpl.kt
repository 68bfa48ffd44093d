package com.torneren.android.app.push.velsarix

import com.google.firebase.messaging.RemoteMessage
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.utils.notification.INotificationCreator
import com.velsarix.android.PushSDK
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class VelsarixPushHandlerImpl(private val notificationCreator: INotificationCreator) : VelsarixPushHandler {

    /**
     * Returns false for empty data, a missing or empty "landing_url" in "pn_data", or any thrown
     * exception, so the caller can try other handlers.
     */
    override fun process(remoteMessage: RemoteMessage): Boolean {
        return try {
            val dataMap = remoteMessage.data

            // Check if this is a Velsarix push notification
            if (dataMap.isNotEmpty()) {
                // Extract identifying fields from pn_data
                val landingUrl = parseJsonField(dataMap, "pn_data", "landing_url")

                // A non-empty landing_url inside pn_data is the only test for a Velsarix message;
                // other data keys are not checked.
                if (!landingUrl.isNullOrEmpty()) {
                    Timber.tag(LOG_TAG)
                    Timber.d("VelsarixPushHandler push notification with landingUrl: $landingUrl")

                    // Forward to Velsarix SDK
                    PushSDK.handleOnMessageReceived(remoteMessage)
                    // True only after the message was forwarded to the Velsarix SDK.
                    true
                } else {
                    Timber.tag(LOG_TAG)
                    Timber.w("VelsarixPushHandler landingUrl is null")
                    false
                }
            } else {
                false
            }
        } catch (e: Exception) {
            Timber.tag(LOG_TAG)
            Timber.w("VelsarixPushHandler process exception: ${e.message}")
            false
        }
    }

    /**
     * Gets a string containing a json object, parses it and gets the corresponding field.
     *
     * @return Value of [fieldName] from [dataKey], or null if missing or invalid.
     */
    private fun parseJsonField(data: Map<String, String>, dataKey: String, fieldName: String): String? {
        val payload = data[dataKey] ?: return null
        return try {
            // getString throws JSONException both for malformed JSON and for a missing field, so
            // both cases return null.
            JSONObject(payload).getString(fieldName)
        } catch (e: JSONException) {
            Timber.tag(LOG_TAG)
            Timber.w(e, "Velsarix $dataKey payload is not valid JSON")
            null
        }
    }
}
