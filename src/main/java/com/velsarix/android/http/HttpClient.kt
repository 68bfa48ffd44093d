/*
 * Sends JSON HTTP requests over HttpURLConnection on a configured executor and delivers the
 * results through the config's response callback executor. sendRequest stamps a start time and
 * hands executeRequest to httpExecutor. executeRequest opens and configures the connection, writes
 * any body, reads the status and body, and routes the outcome to completion or failure.
 * Connection-level errors are parked in pendingTasks until drainPending replays them, while other
 * exceptions are retried after a growing delay through scheduleRetry. The same Request object is
 * reused across attempts, and its meta is replaced in place, so retryCount and startTime carry
 * over from one call to the next.
 */
package com.velsarix.android.http

import android.os.Handler
import android.os.Looper
import com.velsarix.android.PNHelpers
import com.velsarix.android.PushLogger
import com.velsarix.android.extensions.timeBetween
import com.velsarix.android.networking.NetworkingSetup
import com.velsarix.android.networking.PendingCommand
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Date
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.floor

/**
 * Implements both the sending contract and PendingCommand, and the latter is the type the registry
 * subscription relies on.
 */
class HttpClient(private val httpConfig: HttpConfig) : HttpClientInterface, PendingCommand {
    /**
     * Registration lets the networking setup call drainPending, replaying requests parked after
     * connection failures.
     */
    init { NetworkingSetup.registry.subscribe(this) }

    /**
     * A concurrent queue, because tasks are offered from HTTP executor threads while drainPending
     * may poll from another thread.
     */
    private val pendingTasks = ConcurrentLinkedQueue<Runnable>()

    /**
     * Every parked retry is posted to the main thread; each re-sends its request.
     */
    override fun drainPending() {
        // Polling until null also picks up tasks offered during the loop. Each task is removed
        // before it is posted, so an offered task runs once.
        var task = pendingTasks.poll()
        while (task != null) {
            PNHelpers.runOnMainThread(task)
            task = pendingTasks.poll()
        }
    }
    /**
     * Builds a fresh connection for every attempt, with the request's method, the configured
     * timeouts and the JSON content headers, but does not connect it yet.
     */
    private fun openConnection2(request: Request): HttpURLConnection {
        val connection = URL(request.url).openConnection() as HttpURLConnection
        connection.requestMethod = request.method.value
        connection.readTimeout = httpConfig.readTimeout
        connection.connectTimeout = httpConfig.connectionTimeout
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.setRequestProperty("Accept", "application/json")
        return connection
    }

    /**
     * Runs on an HTTP executor thread and blocks for the whole exchange. Every outcome reaches the
     * callbacks only through responseCallbackExecutor or through a queued retry, never directly on
     * this thread.
     */
    private fun executeRequest(
        request: Request,
        completion: (String, Int, String?) -> Unit,
        failure: (Exception) -> Unit,
    ) {
        // Declared outside try so that finally can disconnect a connection that was opened before
        // a later step threw.
        var connection: HttpURLConnection? = null

        try {
            connection = openConnection2(request)

            // Per-request headers
            if (request.headers.isNotEmpty()) {
                for ((key, value) in request.headers) {
                    // addRequestProperty appends rather than replaces, so a per-request
                    // Content-Type or Accept is sent alongside the defaults set in
                    // openConnection2.
                    connection.addRequestProperty(key, value)
                }
            }

            request.body?.let { body ->
                RequestBodyWriter.writeBody(connection, body)
            }

            connection.connect()

            // Reading the response message and code blocks until the server's status line arrives.
            val responseMessage = connection.responseMessage
            val responseCode = connection.responseCode
            val headers = connection.headerFields

            // Error statuses make inputStream throw, so the body is read from errorStream instead.
            val body = if (connection.doInput) {
                val stream = try {
                    connection.inputStream
                } catch (e: Exception) {
                    connection.errorStream
                }
                ResponseBodyReader.readResponseBody(stream)
            } else {
                null
            }

            // Only statusCode, status and responseBody of this object are read below.
            val response = PNHttpResponse(
                request = request,
                statusCode = responseCode,
                status = responseMessage,
                responseHeaders = headers,
                responseBody = body,
            )
            // Only these statuses count as success; other 2xx codes such as 201 go to failure.
            if (response.statusCode in listOf(
                    HttpURLConnection.HTTP_OK,
                    HttpURLConnection.HTTP_ACCEPTED,
                    HttpURLConnection.HTTP_NO_CONTENT,
                    HttpURLConnection.HTTP_NOT_MODIFIED,
                )
            ) {
                // A missing body is passed to completion as an empty string.
                val text = response.responseBody?.body ?: ""
                // The ETag is read here, since disconnect in finally may run before the
                // asynchronous callback.
                val etag = connection.getHeaderField("etag")
                // completion receives the body text, the status code and the ETag, in the order
                // HttpClientInterface declares.
                httpConfig.responseCallbackExecutor.execute {
                    completion(text, response.statusCode, etag)
                }
            } else {
                // Other statuses are not retried. For example, a 500 is logged and reported once
                // as a RuntimeException reading "Failed request. 500 - " followed by the status
                // text.
                val message = "Failed request. ${response.statusCode} - ${response.status}"
                PushLogger.logger.error(message)
                httpConfig.responseCallbackExecutor.execute { failure(RuntimeException(message)) }
            }
        } catch (ex: Exception) {
            // Connection-level failures are not retried on a timer but parked until drainPending
            // runs.
            if (ex is ConnectException || ex is UnknownHostException) {
                val message = "Could not establish network connection. Thrown from ${ex.javaClass.name}"
                // Both retry paths stop once eight attempts have been counted, then report the
                // exception.
                if (request.meta.retryCount < 8) {
                    // Logged as a warning while retries remain and as an error once they are used
                    // up.
                    PushLogger.logger.warn(message)
                    // Example: at retryCount 7 this parks the request. When it is replayed it
                    // carries 8, so one more connection failure goes to failure(ex) instead.
                    pendingTasks.offer {
                        // The count is bumped only when the parked task actually runs.
                        request.meta = request.meta.copy(retryCount = request.meta.retryCount + 1)
                        sendRequest(request, completion, failure)
                    }
                } else {
                    PushLogger.logger.error(message)
                    // The original exception reaches the caller unwrapped, while HTTP status
                    // failures arrive as a RuntimeException.
                    httpConfig.responseCallbackExecutor.execute { failure(ex) }
                }
            } else {
                // Covers everything else thrown above, such as timeouts or errors while writing or
                // reading the body; these take the timed retry path.
                val message = "Error encountered during network request. ${ex.javaClass.name} ${ex.message ?: "Unknown request error"}"
                if (request.meta.retryCount < 8) {
                    PushLogger.logger.warn(message)
                    // scheduleRetry is posted through the response executor rather than called
                    // here, so the retry bookkeeping runs where the callbacks run and not on the
                    // HTTP thread.
                    httpConfig.responseCallbackExecutor.execute {
                        scheduleRetry(request, completion, failure)
                    }
                } else {
                    PushLogger.logger.error(message)
                    httpConfig.responseCallbackExecutor.execute { failure(ex) }
                }
            }
        } finally {
            // Releases the connection on success, on HTTP failure and on exception alike. A null
            // connection means opening it failed.
            connection?.disconnect()
        }
    }

    /**
     * Increments retryCount before the delay is derived, so the first timed retry waits 200ms and
     * the eighth, the last one allowed, waits 1600ms.
     */
    private fun scheduleRetry(request: Request, completion: (String, Int, String?) -> Unit, failure: (Exception) -> Unit) {
        request.meta = request.meta.copy(retryCount = request.meta.retryCount + 1)
        // Linear backoff of 200ms per attempt: the third attempt waits 600ms.
        val delay = floor(request.meta.retryCount * .2 * 1000).toInt()
        PushLogger.logger.debug("Re-attempting request execution after ${delay}ms. ${request.url}")

        val task = Runnable { sendRequest(request, completion, failure) }
        // The delayed resend runs from the main looper, but sendRequest hands the work back to the
        // executor.
        Handler(Looper.getMainLooper()).postDelayed(task, delay.toLong()) // run task after delay ms
    }

    /**
     * Returns at once: the attempt runs on httpExecutor and its result arrives later through the
     * callbacks. Retries re-enter here with the same request, so attemptNumber in the logs rises
     * with retryCount.
     */
    override fun sendRequest(
        request: Request,
        completion: (String, Int, String?) -> Unit,
        failure: (Exception) -> Unit,
    ) {
        // Number for logging only; the stored count changes only on retry.
        val attemptNumber = request.meta.retryCount + 1
        // Stamping the date here lets the executor task log the time this attempt took.
        request.meta = request.meta.copy(startTime = Date())
        PushLogger.logger.verbose("[e ${request.id}-$attemptNumber] Opening ${request.url}")
        try {
            // The task logs the duration after executeRequest returns. Because the callbacks are
            // only queued there, the time covers the network exchange, not the callback work.
            httpConfig.httpExecutor.execute {
                executeRequest(request, completion, failure)
                // If executeRequest queued a retry, that retry may already have overwritten the
                // date.
                val ms = request.meta.startTime?.let { abs(it.timeBetween(TimeUnit.MILLISECONDS, Date())).toDouble() } ?: 0.0
                // Shown with two decimals in the default locale; for example, 1534ms prints as
                // 1.53s.
                var seconds = ms / 1000
                val log = "[e ${request.id}-$attemptNumber] Closed (${String.format("%.2f", seconds)}s) ${request.url}"
                PushLogger.logger.verbose(log)
            }
        } catch(ex: Exception) {
            // An exception thrown by execute itself, such as a rejected submission, is only
            // logged, and neither callback hears of it.
            PushLogger.logger.error(ex.stackTraceToString())
        }
    }

    companion object {
        @JvmField
        val BaseFlags: Int = 0
    }
}
