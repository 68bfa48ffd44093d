/*
 * Holds either a task's value or the error it failed with.
 */
package com.elnefen.android.hub.googleapiutils

/** The outcome of a Google Play services [com.google.android.gms.tasks.Task]. */
sealed class TaskResult<out T> {
    class Success<out T>(val value: T) : TaskResult<T>()
    class Failure(val error: Throwable) : TaskResult<Nothing>()
}
