/*
 * In response to an error, schedules a delayed re-registration of the IMA ad container as a
 * friendly obstruction on the host. The exception only triggers the retry; its contents are not
 * read.
 */
package player.internal

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import com.quadator.connatixplayersdk.external.exceptions.BaseAPIException
import com.quadator.connatixplayersdk.external.models.ObstructionPurpose

/**
 * On an error, registers the IMA ad container as a friendly obstruction
 * again after a one-second delay on the main thread.
 */
internal class ImaContainerObstructionRetry(
    private val host: BasePlayerView,
    private val container: ViewGroup
) : (BaseAPIException) -> Unit {

    override fun invoke(exception: BaseAPIException) {
        scheduleRetry(exception)
    }

    private fun scheduleRetry(@Suppress("UNUSED_PARAMETER") exception: BaseAPIException) {
        // The main looper's handler makes addObstruction run on the main thread, whichever thread
        // reported the error.
        val handler = Handler(Looper.getMainLooper())
        // The delay is 1000 milliseconds, and each invoke posts its own separate retry.
        handler.postDelayed(
            {
                addObstruction(host, container)
            },
            1000
        )
    }

    companion object {
        /**
         * Callable through the companion without an instance. It passes purpose OTHER and the
         * fixed description "IMA Ad Container".
         */
        fun addObstruction(host: BasePlayerView, imaContainer: ViewGroup) {
            host.addFriendlyObstruction(
                imaContainer,
                ObstructionPurpose.OTHER,
                "IMA Ad Container",
                null
            )
        }
    }
}
