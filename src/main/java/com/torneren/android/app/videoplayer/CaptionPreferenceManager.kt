/*
 * Holds whether captions should be shown. The value is seeded from the system captioning setting
 * when the object is constructed, and a system listener then keeps it current.
 */
package com.torneren.android.app.videoplayer

import android.content.Context
import android.view.accessibility.CaptioningManager
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

class CaptionPreferenceManager(private val context: Context) {
    /**
     * Stays false when the captioning service is unavailable. Because it is a public var, a caller
     * may overwrite it, and the next system change replaces that value.
     */
    var userWantsCaption = false

    init {
        initializeWithSystemPreferences()
    }

    private fun initializeWithSystemPreferences() {
        val service = context.getSystemService(Context.CAPTIONING_SERVICE) as? CaptioningManager
        if (service == null) {
            Timber.tag(LOG_TAG).d("CaptioningManager service not available")
            return
        }
        userWantsCaption = service.isEnabled
        // Only changes to the enabled flag are handled here; changes to caption style or locale do
        // not touch this field.
        service.addCaptioningChangeListener(object : CaptioningManager.CaptioningChangeListener() {
            override fun onEnabledChanged(enabled: Boolean) {
                Timber.tag(LOG_TAG).d("System wide captions preferences changed to enabled = $enabled")
                userWantsCaption = enabled
            }
        })
    }
}
