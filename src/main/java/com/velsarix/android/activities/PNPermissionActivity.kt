/*
 * Queues permission requests that arrive as intents, at creation and through onNewIntent, and asks
 * for them one at a time, only while the activity is resumed. Each intent names its permission in
 * the "PERMISSION_TYPE" extra. requestNextPermission takes the head of pendingIntents, records it
 * as pendingRequest and launches the system request. The result callback logs timing and rationale
 * data, passes the grant flag to the listener stored for that permission in the shared
 * listenersByPermission map, clears pendingRequest and moves to the next intent. When nothing is
 * queued or pending, the activity finishes without a transition.
 */
package com.velsarix.android.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.velsarix.android.PushLogger
import com.velsarix.android.WrappedActivity

public class PNPermissionActivity : ComponentActivity() {
    private var resumed = false

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        val req = pendingRequest
        if (req == null) {
            PushLogger.logger.verbose(TAG + "Received permission response without request")
            return@registerForActivityResult
        }

        val startTime = req.startTime
        val endRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, req.permission)
        val executionTime = System.currentTimeMillis() - startTime
        // A response counts as silent when it arrives within 2000 ms and the rationale flag is
        // false both before and after it; for example, 800 ms with both flags false gives true,
        // while 2500 ms gives false.
        val isSilent = executionTime <= 2000 && !endRationale && !req.startRationale

        PushLogger.logger.verbose(
            TAG +
                "Received permission response: { " +
                "\"permission\": \"${req.permission}\"," +
                " \"startRationale\": ${req.startRationale}," +
                " \"endRationale\": $endRationale," +
                " \"granted\": $isGranted," +
                " \"silent\": $isSilent," +
                " \"executionTime\": $executionTime }"
        )

        // Notify the listener registered for this permission
        listenersByPermission[req.permission]?.let {
            (it as WrappedActivity).delegate.onResult(isGranted)
        }

        // The next queued request follows; with none left, the activity finishes.
        pendingRequest = null
        requestNextPermission()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activeActivityIds.add(this.hashCode())
        // The launching intent is queued only on a fresh create, so restoring from saved state
        // does not queue it a second time.
        if (savedInstanceState == null) {
            intent?.apply {
                pendingIntents.add(this)
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        pendingRequest?.let {
            pendingRequest = null
        }
        // Every intent still queued whose extra is set is logged as cancelled before the queue is
        // cleared.
        pendingIntents.forEach { intent ->
            val type = intent.getStringExtra("PERMISSION_TYPE")
            if (type != null) {
                PushLogger.logger.verbose(TAG + "Permission request cancelled: " + type)
            }
        }
        activeActivityIds.remove(this.hashCode())
        pendingIntents.clear()
        // Unregistering the launcher means no result callback arrives for this destroyed instance.
        permissionLauncher.unregister()
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.apply {
            pendingIntents.add(this)
        }
    }

    public override fun onPause() {
        super.onPause()

        // While this is false, requestNextPermission launches nothing, and queued intents wait for
        // the next onResume.
        resumed = false
    }

    // region Permission Logic
    public override fun onResume() {
        super.onResume()
        resumed = true

        requestNextPermission()
    }

    private fun requestNextPermission() {
        // This check runs before the resumed check, so an empty queue finishes the activity even
        // while it is paused.
        if (pendingIntents.isEmpty() && pendingRequest == null) {
            // when the last intent is requested...
            // finish the activity without animation.
            finish()
            overridePendingTransition(0, 0)
            return
        }

        // At most one request is in flight; the result callback clears pendingRequest before it
        // calls back in here.
        if (!resumed || pendingRequest != null) {
            return
        }

        val intent: Intent = pendingIntents.removeAt(0)
        val type = intent.getStringExtra("PERMISSION_TYPE")
        // An intent without the extra is dropped and the next one is tried, recursing until one is
        // found or the queue is empty.
        if (type == null) {
            requestNextPermission()
            return
        }
        // The rationale flag is captured before launching so the callback can compare it with the
        // value after the response.
        val shouldRequestRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, type)
        pendingRequest = PermissionRequest(
            type,
            shouldRequestRationale,
        )
        PushLogger.logger.verbose(TAG + "Requesting permission: $type")
        permissionLauncher.launch(type)
    }
    // endregion Permission Logic

    private var pendingRequest: PermissionRequest? = null
    private val pendingIntents: MutableList<Intent> = mutableListOf()

    public companion object {
        // region Internal
        private const val TAG: String = "[PNPermissionActivity] "

        // Shared by all instances; each instance adds its hash code in onCreate and removes it in
        // onDestroy.
        @JvmField
        public val activeActivityIds: MutableList<Int> = mutableListOf()

        // Entries must be WrappedActivity instances, because the result callback casts the value
        // before calling its delegate.
        @JvmField
        public val listenersByPermission: MutableMap<String, ActivityBase> = mutableMapOf()
    }
}
