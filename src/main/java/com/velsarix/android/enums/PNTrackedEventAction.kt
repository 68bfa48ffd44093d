/*
 * Lists the kinds of tracked event actions, each read from and written to serialized data under
 * its @SerialName string rather than its constant name. Three members sort an action into groups
 * by fixed membership: requiresSubscription, isImmediate and isPriority. A new constant therefore
 * needs a decision in all three.
 */
package com.velsarix.android.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PNTrackedEventAction {
    @SerialName("error")
    ERROR,

    @SerialName("profile")
    PROFILE,

    @SerialName("profile_append")
    PROFILE_APPEND,

    @SerialName("profile_remove")
    PROFILE_REMOVE,

    @SerialName("external_id")
    EXTERNAL_ID,

    /**
     * The serialized value is the short "udr", so renaming the constant leaves stored or sent data
     * unchanged, but editing the SerialName does not.
     */
    @SerialName("udr")
    USER_DELETION_REQUEST,

    @SerialName("view_page")
    VIEW_PAGE,

    @SerialName("view_screen")
    VIEW_SCREEN,

    @SerialName("add_to_cart")
    ADD_TO_CART,

    @SerialName("update_cart")
    UPDATE_CART,

    @SerialName("purchase")
    PURCHASE,

    @SerialName("iam_impression")
    IAM_IMPRESSION,

    @SerialName("iam_click")
    IAM_CLICK,

    @SerialName("iam_subscribe")
    IAM_SUBSCRIBE,

    @SerialName("iam_close")
    IAM_CLOSE,

    @SerialName("iam_not_shown")
    IAM_NOT_SHOWN,

    /**
     * The serialized value is "permission_prompted", not "permission_shown".
     */
    @SerialName("permission_prompted")
    PERMISSION_SHOWN,

    @SerialName("permission_accepted")
    PERMISSION_ACCEPTED,

    @SerialName("permission_dismissed")
    PERMISSION_DISMISSED,

    @SerialName("permission_denied")
    PERMISSION_DENIED,

    @SerialName("permission_changed")
    PERMISSION_CHANGED,

    /**
     * TOKEN_RECEIVED travels as "subscribed" and TOKEN_REFRESHED as "subscription_change", so
     * string matches must use these values.
     */
    @SerialName("subscribed")
    TOKEN_RECEIVED,

    @SerialName("subscription_change")
    TOKEN_REFRESHED,

    @SerialName("unsubscribed")
    UNSUBSCRIBED,

    @SerialName("manual_unsubscribed")
    MANUAL_UNSUBSCRIBED,

    @SerialName("soft_unsubscribe")
    SOFT_UNSUBSCRIBE,

    @SerialName("soft_resubscribe")
    SOFT_RESUBSCRIBE,

    @SerialName("notification_impression")
    NOTIFICATION_IMPRESSION,

    @SerialName("notification_click")
    NOTIFICATION_CLICK,

    @SerialName("session_start")
    SESSION_START,

    @SerialName("session_heartbeat")
    SESSION_HEARTBEAT,

    @SerialName("la_register")
    LIVE_ACTIVITY_REGISTER,

    @SerialName("la_register_pts")
    LIVE_ACTIVITY_REGISTER_PUSH_TO_START,

    @SerialName("la_end")
    LIVE_ACTIVITY_END;

    /**
     * False only for the eleven listed actions and true for every other one through else,
     * including any constant added later; for example, PERMISSION_CHANGED gives true while
     * PERMISSION_DENIED gives false.
     */
    val requiresSubscription: Boolean
        get() {
            return when (this) {
                ERROR,
                PERMISSION_SHOWN,
                PERMISSION_ACCEPTED,
                PERMISSION_DISMISSED,
                PERMISSION_DENIED,
                IAM_IMPRESSION,
                IAM_CLICK,
                IAM_CLOSE,
                IAM_NOT_SHOWN,
                IAM_SUBSCRIBE,
                TOKEN_RECEIVED,
                -> false

                else -> true
            }
        }

    /**
     * @returns true if this action is one of the immediate actions
     */
    fun isImmediate(): Boolean {
        // Builds a new list on each call and tests membership, so unlisted constants give false;
        // IAM_NOT_SHOWN is false although the other in-app actions are true.
        return listOf(
            ERROR,
            TOKEN_RECEIVED,
            NOTIFICATION_IMPRESSION,
            NOTIFICATION_CLICK,
            USER_DELETION_REQUEST,
            MANUAL_UNSUBSCRIBED,
            IAM_IMPRESSION,
            IAM_CLICK,
            IAM_SUBSCRIBE,
            IAM_CLOSE,
            SESSION_START,
            SESSION_HEARTBEAT,
            SOFT_RESUBSCRIBE,
            SOFT_UNSUBSCRIBE,
            LIVE_ACTIVITY_REGISTER,
            LIVE_ACTIVITY_REGISTER_PUSH_TO_START,
            LIVE_ACTIVITY_END
        ).contains(this)
    }

    /**
     * @returns true if this action is one of the priority actions
     */
    fun isPriority(): Boolean {
        // TOKEN_RECEIVED, IAM_SUBSCRIBE, both soft actions and both live activity registrations
        // are also immediate; LIVE_ACTIVITY_END is immediate only, while TOKEN_REFRESHED, the cart
        // actions and PURCHASE are priority only.
        return listOf(
            TOKEN_RECEIVED,
            TOKEN_REFRESHED,
            IAM_SUBSCRIBE,
            SOFT_UNSUBSCRIBE,
            SOFT_RESUBSCRIBE,
            ADD_TO_CART,
            UPDATE_CART,
            PURCHASE,
            LIVE_ACTIVITY_REGISTER,
            LIVE_ACTIVITY_REGISTER_PUSH_TO_START,
        ).contains(this)
    }
}
