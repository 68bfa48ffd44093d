/*
 * Sends a single HTTP request to the given URL as a signal, logs whether it worked, and then quits
 * the supplied HandlerThread so the thread ends once the attempt is over. Non-HTTP connections,
 * error responses and thrown exceptions are only logged, never passed on.
 */
package player.internal

import android.os.HandlerThread
import java.net.HttpURLConnection
import java.net.URL

internal class EarliestInitSignaler(
    private val url: URL,
    private val handlerThread: HandlerThread
) : Runnable {

    override fun run() {
        try {
            val urlConnection = url.openConnection()
            // openConnection returns a plain URLConnection, and only an HTTP connection has the
            // error stream and response code read below.
            if (urlConnection is HttpURLConnection) {
                urlConnection.connect()

                // A non-null error stream means the server sent back an error body, so the status
                // code is not read on this path.
                if (urlConnection.errorStream != null) {
                    DebugLog.log(LogLevel.ERROR, "InternalConnatixPlayer", "Error signalling earliest player initialization")
                    // Quits the handler thread before leaving
                    handlerThread.quit()
                    return
                } else {
                    val responseCode = urlConnection.responseCode
                    if (responseCode in 200..299) {
                        DebugLog.log(LogLevel.DEBUG, "InternalConnatixPlayer", "Successfully signalled earliest player initialization")
                    } else {
                        DebugLog.log(LogLevel.ERROR, "InternalConnatixPlayer", "Failed to signal earliest player initialization")
                    }
                }
            } else {
                DebugLog.log(LogLevel.ERROR, "InternalConnatixPlayer", "Failed to cast URLConnection to HttpURLConnection")
            }
        } catch (e: Exception) {
            DebugLog.log(LogLevel.ERROR, "InternalConnatixPlayer", "Failed to signal earliest player initialization: $e")
        }
        // Reached on every path except an error-stream response, which quits the thread before
        // returning.
        handlerThread.quit()
    }
}
