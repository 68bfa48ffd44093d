package com.torneren.android.app.utils.kotlinextensions

import com.torneren.android.app.application.HTVActivity
import java.lang.ref.WeakReference

/** Will execute a successAction only if there is an activity and it is visible (i.e. is not finishing !).
 * If the activity is missing or finishing, executes failAction if there is one.
 * If there is a fragment that does need an HTVActivity, should be stored as a WeakReference and use it for this operation. */
fun HTVActivity?.executeIfVisible(successAction : (HTVActivity) -> Unit, failAction : (()->Unit)?) {
    // Only isFinishing is checked; an activity that is stopped but not finishing still runs
    // successAction.
    if( this == null || this.isFinishing ) {
        failAction?.invoke()
    } else {
        successAction(this)
    }
}

/** Will execute a successAction only if there is an activity and it is visible (i.e. is not finishing !).
 * If there is a fragment that does need an HTVActivity, should be stored as a WeakReference and use it for this operation. */
fun HTVActivity?.executeIfVisible(successAction : (HTVActivity) -> Unit) = executeIfVisible(successAction, null)

/** If the weak reference still points to an HTVActivity that is still valid,
 * will execute a successAction only if there is an activity and it is visible (i.e. is not finishing !).
 * If the activity is missing or finishing, executes failAction if there is one. */
fun WeakReference<HTVActivity>.executeIfVisible(successAction: (HTVActivity) -> Unit, failAction: (() -> Unit)?) {
    // Reads the reference once, so the activity cannot be cleared between the null check and the
    // action.
    val activity = this.get()
    activity.executeIfVisible(successAction, failAction)
}

/** If the weak reference still points to an HTVActivity that is still valid,
 * will execute a successAction only if there is an activity and it is visible (i.e. is not finishing !). */
fun WeakReference<HTVActivity>.executeIfVisible(successAction: (HTVActivity) -> Unit) {
    this.get().executeIfVisible(successAction)
}
