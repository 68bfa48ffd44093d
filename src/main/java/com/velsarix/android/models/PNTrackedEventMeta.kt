/*
 * Gathers the application, system, SDK and event version parts into one metadata object, which is
 * written by a custom serializer instead of the generated one.
 */
package com.velsarix.android.models

import com.velsarix.android.serializers.PNTrackedEventMetaSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PNTrackedEventMetaSerializer::class)
data class PNTrackedEventMeta(
    val application: PNTrackedEventApplication? = null,
    val system: PNTrackedEventSystem? = null,
    val sdk: PNTrackedEventSdk? = null,
    val event: PNTrackedEventVersion? = null,
    val source: PNTrackedEventSource? = null
) {
    companion object {
        fun create(): PNTrackedEventMeta {
            // Each part comes from its own create(), so it reflects current companion state, and
            // source keeps its null default here.
            val newValues = PNTrackedEventMeta(
                application = PNTrackedEventApplication.create(),
                system = PNTrackedEventSystem.create(),
                sdk = PNTrackedEventSdk.create(),
                event = PNTrackedEventVersion.create()
            )
            return newValues
        }
    }
}
