/*
 * When the executor rejects a task, this handler drops queued tasks from the head and puts the
 * rejected task straight into the queue, bypassing the executor. The optional callback is then
 * told whether the task is still queued.
 */
package com.velsarix.android.http

import java.util.concurrent.BlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor

class QueueRejectionHandler(private val queue: BlockingQueue<Runnable>, val callback: ((Runnable, Boolean) -> Unit)?) :
    RejectedExecutionHandler {
    override fun rejectedExecution(runnable: Runnable, executor: ThreadPoolExecutor) {
        // Drop oldest task from QUEUE to fit newly arrived task.
        if (!queue.isEmpty()) {
            queue.poll()
        }
        // Each failed offer evicts one more head element, so a full bounded queue ends up holding
        // the new task.
        while (!queue.offer(runnable)) {
            queue.poll()
        }
        this.callback?.invoke(runnable, queue.contains(runnable))
    }
}
