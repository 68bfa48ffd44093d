package com.torneren.android.app.ads_analytics

import android.content.Context
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.torneren.android.app.R
import com.torneren.android.app.ccpa.CCPARepository

/**
 * Starts Comscore measurement and keeps its "cs_ucfr" label in step with the user's CCPA choice
 * ("0" once the user opted out of sale, "1" otherwise).
 */
class ComscoreWrapper(
    private val ccpaRepo: CCPARepository,
    private val debug: Boolean
) {
    /** The station's Comscore publisher id, from the string resources; set by [initComscore]. */
    private var publisherId = ""

    fun initComscore(context: Context) {
        publisherId = context.getString(R.string.comscore_publisher_id)
        val publisherConfiguration = PublisherConfiguration.Builder()
            .publisherId(publisherId)
            .persistentLabels(mapOf(LABEL_UCFR to ucfrValue()))
            .build()
        Analytics.getConfiguration().addClient(publisherConfiguration)
        if (debug) Analytics.getConfiguration().enableImplementationValidationMode()
        Analytics.start(context)
    }

    fun updatePersistentLabels() {
        Analytics.getConfiguration().getPublisherConfiguration(publisherId)
            ?.setPersistentLabel(LABEL_UCFR, ucfrValue())
        Analytics.notifyHiddenEvent()
    }

    private fun ucfrValue() = if (ccpaRepo.hasUserOptedOutOfSale()) "0" else "1"

    companion object {
        private const val LABEL_UCFR = "cs_ucfr"
    }
}
