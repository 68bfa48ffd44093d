package com.velsarix.android.models

import android.content.Context
import com.velsarix.android.PushLogger
import com.velsarix.android.enums.PNAppMessagePosition
import com.velsarix.android.enums.PNAppMessageStyle
import com.velsarix.android.enums.PNDeviceIdiom
import com.velsarix.android.enums.PNSessionScope
import com.velsarix.android.enums.RelativeDateDisplayMetric
import com.velsarix.android.extensions.isTablet
import com.velsarix.android.extensions.timeBetween
import com.velsarix.android.session.PNSessionManager
import com.velsarix.android.session.SessionStorage
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * In-app message
 */
@kotlinx.serialization.Serializable
data class PNAppMessage(
    @kotlinx.serialization.SerialName("id") val id: Int,
    val name: String? = null,
    val priority: Int = 0,
    val style: PNAppMessageStyle = PNAppMessageStyle.UNKNOWN,
    val schedules: List<PNSchedule>,
    @kotlinx.serialization.SerialName("template_html") var templateHTML: String? = null,
    @kotlinx.serialization.SerialName("template_url") var templateUrl: String? = null,
    val theme: PNAppMessageTheme? = null
) {
    internal var hasDisplayed: Boolean = false

    /**
     * This value is fixed when the object is constructed, from the theme it was given.
     */
    internal val closeButtonVisible: Boolean = theme?.showCloseAction ?: false

    /**
     * All condition keys
     */
    internal val conditionKeys: Set<String>
        get() = conditions?.triggerKeys ?: setOf()

    /**
     * Retrieve primary schedule conditions
     */
    internal val conditions: PNAppMessageConditions?
        get() = schedules.firstOrNull()?.conditions

    /**
     * Retrieve max display time defined in schedule behavior
     */
    internal val maxDisplayTime: RelativeDate
        get() = schedules.firstOrNull()?.behavior?.maxDisplayTime ?: RelativeDate(0.0, RelativeDateDisplayMetric.SECONDS)

    /**
     * Retrieve if redisplay is enabled
     */
    internal val redisplayEnabled: Boolean
        get() = schedules.firstOrNull()?.behavior?.redisplay?.enabled == true

    /**
     * Retrieve frequency cap defined in schedule behavior
     */
    internal val redisplayFcap: Double
        get() = schedules.firstOrNull()?.behavior?.redisplay?.fcap?.intervalSeconds ?: 0.0

    /**
     * Retrieve scope defined in conditions
     */
    internal val scope: PNSessionScope
        get() = schedules.firstOrNull()?.conditions?.type ?: PNSessionScope.SESSION_START

    /**
     * Style helpers
     */
    internal val isBanner: Boolean
        get() = style == PNAppMessageStyle.BANNER
    internal fun isBottomBanner(context: Context): Boolean {
        // position() needs a Context because the banner side depends on whether the device is a
        // tablet.
        return style == PNAppMessageStyle.BANNER && position(context) == PNAppMessagePosition.BOTTOM
    }
    internal fun isTopBanner(context: Context): Boolean {
        return style == PNAppMessageStyle.BANNER && position(context) == PNAppMessagePosition.TOP
    }
    internal val isFullscreen: Boolean
        get() = style == PNAppMessageStyle.FULLSCREEN
    internal val isModal: Boolean
        get() = style == PNAppMessageStyle.MODAL

    // MARK: Input Helpers

    /**
     * Whether or not a message can be dismissed when sliding the message off screen
     */
    internal val canDismissOnSlide: Boolean
        get() {
            if (isModal || isBanner) {
                // Defaults to true if not specified in the payload
                val onSlide = schedules.firstOrNull()?.behavior?.dismissGestures?.onSlide ?: true
                // Only modals and banners honour the slide gesture, and fullscreen messages always
                // return false.
                return onSlide
            }
            return false
        }

    /**
     * Whether or not a modal message be dismissed when tapping outside its contents
     */
    internal val canDismissOnTapOutside: Boolean
        get() {
            if (isModal) {
                // Defaults to true if not specified in the payload
                val onTapOutside =
                    schedules.firstOrNull()?.behavior?.dismissGestures?.onTapOutside ?: true
                // Tap-outside dismissal applies only to modals, because the other styles return
                // false.
                return onTapOutside
            }
            return false
        }

    /**
     * In-App Message Display Helpers
     */
    internal fun isEligibleToDisplay(
        sessionManager: PNSessionManager,
        skipConditions: Boolean = false,
        skipFcap: Boolean = false
    ): Boolean {
        // Validate that we have content
        if (this.templateHTML == null && this.templateUrl == null) {
            // A message with neither inline HTML nor a template URL has nothing to render.
            return false
        }

        // Validate capping
        if (!skipFcap) {
            // Capping is checked before the session lookup, so a capped message returns false even
            // when its scope has no session.
            if (hasMetSessionFrequencyCap(sessionManager)) return false
        }

        // Retrieve session
        val store = sessionManager.sessionForScope(scope)

        if (store == null) {
            PushLogger.logger.error("[$TAG] Unable to retrieve scope: ${this.scope.name.lowercase()}")
            return false
        }

        // Validate not expired
        val isStillActive = schedules.any {
            // A Date is an absolute instant, so the UTC calendar only changes how it is built, not
            // what after() compares against.
            val currentTimeUTC = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time
            // A schedule with no runEnd never expires, so one such schedule keeps the whole
            // message active.
            it.runEnd === null || it.runEnd.after(currentTimeUTC)
        }

        // Validate conditions
        if (!skipConditions) {
            // Expiry is enforced only when conditions are checked, so skipConditions also bypasses
            // the runEnd check.
            if (!isStillActive) {
                return false
            }

            val kAppMessageTriggerMapKey = "am_triggers"
            val triggers: HashMap<String, String> =
                store.state.getString(kAppMessageTriggerMapKey)?.let {
                    // The stored trigger map is a JSON object of string keys to string values, for
                    // example {"screen":"home"}. An absent entry is treated as an empty map, which
                    // fails the CUSTOM-scope check in meetsConditions.
                    Json.decodeFromString<HashMap<String, String>>(it)
                } ?: hashMapOf()

            // Validate meets conditions (triggers) and the time-in-scope condition
            return this.meetsConditions(triggers) &&
                    this.hasMetTimeInScopeCondition(sessionManager)
        }

        return true
    }

    /// Checks whether the input provided meets the supplied condition set.
    ///
    /// - Parameter checkConditions: Key value pairs that will be checked against conditions
    /// - Returns: true if it meets conditions, otherwise false
    internal fun meetsConditions(checkConditions: HashMap<String, String>): Boolean {
        // This helps is as of now, we only handle conditions for custom scope.
        // Others consider today as a condition
        if (this.scope != PNSessionScope.CUSTOM) {
            // Non-CUSTOM scopes are gated elsewhere, for example by time in app, so trigger
            // matching is skipped for them.
            return true
        }
        val cond = this.conditions ?: return true

        // Input keys that none of the message's triggers name are dropped before matching, so
        // unrelated triggers cannot satisfy or fail a condition.
        val inputValuesOnly = checkConditions.filter {
            this.hasConditionKey(it.key)
        }

        // If there are no valid values - let's not assume that it is valid
        // We could alternatively assume that the input is valid because of the guard
        // that is being done ahead in isEligibleToDisplay
        if (inputValuesOnly.isEmpty()) {
            return false
        }

        // Validate everything
        // It only needs to match once to be successful
        val valid = inputValuesOnly.map { entry ->
            return@map cond.check(entry.key, entry.value)
        }
        // Matching is an OR: one key whose value passes cond.check is enough.
        return valid.any { it }
    }

    /// Whether or not the message contains the key
    ///
    /// - Parameter key: Key value to check
    /// - Returns: Whether or not it contains the key
    internal fun hasConditionKey(key: String): Boolean {
        return conditions?.triggerKeys?.contains(key) == true
    }

    /**
     * Session Frequency Cap Helpers
     */

    /// Whether or not the message has met its frequency cap criteria
    ///
    /// - Parameter sessionManager: Session manager instance
    /// - Returns: true if the frequency cap has been met
    internal fun hasMetSessionFrequencyCap(sessionManager: PNSessionManager): Boolean {
        // Verify message has been "dismissed" in cases where redisplay is not enabled
        if (this.hasDisplayed && !this.redisplayEnabled) {
            // Without redisplay, one display is enough to block every later display of this
            // instance, whatever the frequency-cap interval.
            return true
        }

        // When redisplay is enabled but has no fcap, there is no waiting window and the message is
        // never capped here.
        val fcap = schedules.firstOrNull()?.behavior?.redisplay?.fcap ?: return false

        // Verify when it was last seen
        val lastSeen = SessionStorage.getLastSeen(sessionManager.lifetimeSession, id) ?: return false

        // Verify will be ready for display
        val diff = abs(lastSeen.timeBetween(TimeUnit.SECONDS, Date()))

        // Locked while still within the frequency cap window
        if (this.hasDisplayed && diff <= fcap.intervalSeconds) {
            PushLogger.logger.warn("[${TAG}] $id locked in dismissed state for ${diff} more seconds")
            return true
        }

        return false
    }

    /**
     * Session Time Condition Helpers
     */

    /// Validates whether the time-in-scope condition has been met
    ///
    /// - Parameter sessionManager: Session manager to retrieve timers from
    /// - Returns: true if the time-in-scope condition has been met
    internal fun hasMetTimeInScopeCondition(sessionManager: PNSessionManager): Boolean {
        // Fetch conditions... if n/a then returning true
        val conditions = this.conditions ?: return true

        // Validate scope contains time conditions
        if (this.scope != PNSessionScope.LIFETIME_IN_APP && this.scope != PNSessionScope.SESSION_TIME_IN_APP) {
            // Only the two time-in-app scopes carry a timer threshold, and every other scope
            // passes this step.
            return true
        }

        // Evaluate criteria
        var criteriaChecks = true

        // Evaluate criteria operations
        val timeInApp = conditions.timeInApp
        if (timeInApp != null) {
            val value = timeInApp.intervalSeconds

            // Verify has time been met
            val session = sessionManager.sessionForScope(conditions.type)
            val logValue = if (session != null) {
                session.state.prefs.getLong("runtime", 0)
            } else {
                // A missing session counts as met. This differs from isEligibleToDisplay, which
                // rejects a missing session.
                return true
            }
            // The check is inclusive: with 30s required, 30s elapsed passes.
            criteriaChecks = logValue >= value

            // Log output for criteria
            if (!criteriaChecks) {
                PushLogger.logger.verbose("[$TAG] $id time-in-scope condition not satisfied: ${value}s")
            }
        }

        if (!criteriaChecks) {
            return false
        }

        return true
    }

    /// Retrieves the position of where the message can be shown based on current device idiom
    ///
    /// - Parameter context: Context used to determine the device idiom
    /// - Returns: Where the message can be shown
    internal fun position(context: Context): PNAppMessagePosition {
        return when (style) {
            PNAppMessageStyle.FULLSCREEN -> PNAppMessagePosition.FULLSCREEN
            PNAppMessageStyle.MODAL -> PNAppMessagePosition.CENTER
            else -> {
                // Banners and any other non-fullscreen, non-modal style are placed by device
                // idiom. An absent theme or an absent per-idiom value falls back to BOTTOM.
                val idiom = if (context.isTablet()) {
                    PNDeviceIdiom.TABLET
                } else {
                    PNDeviceIdiom.PHONE
                }
                val positionSet = theme?.position ?: PNAppMessagePositionConfig()
                return when (idiom) {
                    PNDeviceIdiom.PHONE -> {
                        positionSet.mobile ?: PNAppMessagePosition.BOTTOM
                    }
                    PNDeviceIdiom.TABLET -> {
                        positionSet.tablet ?: PNAppMessagePosition.BOTTOM
                    }
                }
            }
        }
    }

    fun toSimpleObject(): Map<String, Any?> {
        return hashMapOf(
            "id" to this.id,
            "name" to this.name,
            "style" to this.style.name.uppercase(),
            "schedules" to schedules.map { it.toSimpleObject() },
            "templateHTML" to this.templateHTML,
            "templateUrl" to this.templateUrl,
            "theme" to theme?.toSimpleObject()
        )
    }

    companion object {
        val TAG: String = PNAppMessage::class.java.simpleName
    }
}
