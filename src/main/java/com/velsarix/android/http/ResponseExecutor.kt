/*
 * Executor that queues each command on the main looper, so the command runs later even when
 * execute is called from the main thread.
 */
package com.velsarix.android.http

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Runs response callbacks later on the main thread.
 */
class ResponseExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
