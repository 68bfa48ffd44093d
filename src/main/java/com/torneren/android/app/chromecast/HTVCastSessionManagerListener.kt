/*
 * Logs each Cast session lifecycle callback through Timber under the class's LOG_TAG and does
 * nothing else. Start failures are logged at error level, resume failures at warning level and all
 * other callbacks at verbose level, with the session id, error code, reason or suspension flag in
 * the message. The class is open, so subclasses can override single callbacks and keep logging for
 * the others.
 */
package com.torneren.android.app.chromecast

import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

internal open class HTVCastSessionManagerListener : SessionManagerListener<Session> {
  
  /**
   * with returns the result of the Timber call, which is Unit, so each override's inferred return
   * type matches the interface.
   */
  override fun onSessionStarted(
    session: Session,
    sessionId: String
  )  = with(this.LOG_TAG) {
    Timber.tag(this).v("onSessionStarted. Id: $sessionId")
  }
  
  override fun onSessionStartFailed(
    session: Session,
    error: Int
  ) = with(this.LOG_TAG) {
    Timber.tag(this).e("onSessionStartFailed. Error: $error")
  }
  
  override fun onSessionEnded(
    session: Session,
    error: Int
  ): Unit = with(this.LOG_TAG) {
    Timber.tag(this).v("onSessionEnded. Error: $error")
  }
  
  override fun onSessionResuming(
    session: Session,
    sessionId: String
  ) = with(this.LOG_TAG) {
    Timber.tag(this).v("onSessionResuming. Id: $sessionId")
  }
  
  override fun onSessionResumed(
    session: Session,
    wasSuspended: Boolean
  ) = with(this.LOG_TAG) {
    Timber.tag(this).v("onSessionResumed. wasSuspended: $wasSuspended")
  }
  
  override fun onSessionResumeFailed(
    session: Session,
    error: Int
  ) = with(this.LOG_TAG) {
    Timber.tag(this).w("onSessionResumeFailed. Error: $error")
  }
  
  override fun onSessionSuspended(
    session: Session,
    reason: Int
  ) = with(this.LOG_TAG) {
    Timber.tag(this).v("onSessionSuspended. Reason: $reason")
  }
  
  override fun onSessionStarting(
    session: Session
  ) = with(this.LOG_TAG) {
    Timber.tag(this).v("onSessionStarting")
  }
  
  override fun onSessionEnding(
    session: Session
  ) = with(this.LOG_TAG) {
    Timber.tag(this).v("onSessionEnding")
  }
}
