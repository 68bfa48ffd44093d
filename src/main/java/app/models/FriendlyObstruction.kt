package app.models

import android.view.View
import com.quadator.connatixplayersdk.external.exceptions.BaseAPIException
import com.quadator.connatixplayersdk.external.models.ObstructionPurpose

/**
 * A friendly obstruction added before the player rendered, handed to the OMID session once it starts.
 */
internal data class FriendlyObstruction(
    val view: View,
    val purpose: ObstructionPurpose,
    val description: String?,
    val completion: ((BaseAPIException) -> Unit)?,
)
