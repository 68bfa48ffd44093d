/*
 * Holds HTTP timeouts and the executors that run requests and deliver responses.
 */
package com.velsarix.android.http

import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Both timeouts default to 120 seconds in milliseconds, i.e. 120000.
 */
data class HttpConfig(
    val connectionTimeout: Int = TimeUnit.SECONDS.toMillis(120).toInt(),
    val readTimeout: Int = TimeUnit.SECONDS.toMillis(120).toInt(),
    val executorQueue: BlockingQueue<Runnable> = ArrayBlockingQueue(50),
    val rejectionAction: ((Runnable, Boolean) -> Unit)? = null,
    val httpExecutor: AbstractExecutorService = ThreadPoolExecutor(
        2,
        20,
        60,
        TimeUnit.SECONDS,
        executorQueue,
    ).apply {
        /**
         * The handler gets the same executorQueue and rejectionAction; the pool keeps 2 core
         * threads and grows toward 20 only once the 50-slot queue is full, with extra idle threads
         * ending after 60 seconds.
         */
        setRejectedExecutionHandler(QueueRejectionHandler(executorQueue, rejectionAction))
    },
    val responseCallbackExecutor: Executor = ResponseExecutor(),
) {
    override fun toString(): String =
        "PNConfig(connectionTimeout=$connectionTimeout, readTimeout=$readTimeout, executorQueue=$executorQueue, rejectionAction=$rejectionAction, httpExecutor=$httpExecutor, responseCallbackExecutor=$responseCallbackExecutor)"
}
