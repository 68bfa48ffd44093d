/*
 * Another open session listener that logs each Cast session callback at info level under LOG_TAG.
 * Unlike HTVCastSessionManagerListener, it logs only the callback name and leaves out session ids,
 * error codes, reasons and the suspension flag. Inside each with block, this is the tag string
 * passed to Timber.tag. Subclasses can override any single callback and keep the logging for the
 * rest.
 */
package com.torneren.android.app.chromecast

import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

internal open class LoggingSessionManagerListener : SessionManagerListener<Session> {
  
  override fun onSessionEnding(session: Session) = with(this.LOG_TAG) {
    Timber.tag(this).i("onSessionEnding")
  }
  
  override fun onSessionResumeFailed(
    session: Session,
    error: Int
  ) = with(this.LOG_TAG) {
    Timber.tag(this).i("onSessionResumeFailed")
  }
  
  override fun onSessionResumed(
    session: Session,
    wasSuspended: Boolean
  ) = with(this.LOG_TAG) {
    Timber.tag(this).i("onSessionResumed")
  }
  
  override fun onSessionResuming(
    session: Session,
    sessionId: String
  ) = with(this.LOG_TAG) {
    Timber.tag(this).i("onSessionResuming")
  }
  
  override fun onSessionStartFailed(
    session: Session,
    error: Int
  ) = with(this.LOG_TAG) {
    Timber.tag(this).i("onSessionStartFailed")
  }
  
  override fun onSessionStarted(
    session: Session,
    sessionId: String
  ) = with(this.LOG_TAG) {
    Timber.tag(this).i("onSessionStarted")
  }
  
  override fun onSessionStarting(session: Session) = with(this.LOG_TAG) {
    Timber.tag(this).i("onSessionStarting")
  }
  
  override fun onSessionSuspended(
    session: Session,
    reason: Int
  ) = with(this.LOG_TAG) {
    Timber.tag(this).i("onSessionSuspended")
  }
  
  override fun onSessionEnded(
    session: Session,
    error: Int
  ) = with(this.LOG_TAG) {
    Timber.tag(this).i("onSessionEnded")
  }
}
