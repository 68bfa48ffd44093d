/*
 * Declares the failure type of the ad session manager and its start listener.
 */
package app.omid

/**
 * Raised by OmidSessionManager when the OM SDK or a session cannot do what was asked.
 */
class OmidException(message: String) : Exception(message)

/**
 * Told by OmidSessionManager.startSession once the ad session has started.
 */
interface SessionListener {
    fun onSessionStarted()
}
