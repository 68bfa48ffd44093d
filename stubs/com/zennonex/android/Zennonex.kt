// Stand-in for the Zennonex consent SDK (com.zennonex.android), which no registry serves: no consent screen is shown and only consent strings already stored are reported.
package com.zennonex.android

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import com.zennonex.android.data.Consent
import com.zennonex.android.data.HideExperienceStatus
import com.zennonex.android.data.WillShowExperienceType
import com.zennonex.android.data.ZennonexConfig

class Zennonex private constructor(private val context: Context, private val listener: Listener?) {
    private var identities: Map<String, String> = emptyMap()

    fun setIdentities(identities: Map<String, String>) { this.identities = identities }

    fun load(shouldShowExperience: Boolean) {}

    /** The preferences screen can't be shown here, which the listener hears as an error. */
    fun showPreferencesTab(tabs: List<PreferencesTab>, initialTab: PreferencesTab, bottomPadding: Int = 0) {
        listener?.onError("Consent preferences are not available")
    }

    /** The IAB consent strings live in the default shared preferences; null when none is stored. */
    fun getSavedString(key: String): String? =
        PreferenceManager.getDefaultSharedPreferences(context).all[key]?.toString()

    enum class LogLevel { DEBUG, ERROR }

    enum class PreferencesTab { RIGHTS, SUBSCRIPTIONS }

    interface Listener {
        fun onEnvironmentUpdated(environment: String?) {}
        fun onRegionInfoUpdated(regionInfo: String?) {}
        fun onShow() {}
        fun onJurisdictionUpdated(jurisdiction: String?) {}
        fun onIdentitiesUpdated(identities: String?) {}
        fun onConfigUpdated(config: ZennonexConfig?) {}
        fun onConsentUpdated(consent: Consent) {}
        fun onDismiss(status: HideExperienceStatus) {}
        fun onError(errMsg: String?) {}
        fun onUSPrivacyUpdated(values: Map<String, Any?>) {}
        fun onTCFUpdated(values: Map<String, Any?>) {}
        fun onGPPUpdated(values: Map<String, Any?>) {}
        fun onHasShownExperience() {}
        fun onWillShowExperience(type: WillShowExperienceType) {}
    }

    companion object {
        @JvmStatic
        fun create(
            context: Context,
            fragmentManager: FragmentManager,
            organization: String,
            property: String,
            environment: String?,
            listener: Listener?,
            zennonexUrl: String?,
            logLevel: LogLevel,
        ) = Zennonex(context.applicationContext, listener)
    }
}
