/*
 * Declares the five optional elements of the meta descriptor and is passed as the builderAction
 * that builds it. Each element's position is its index, and PNTrackedEventMetaSerializer.serialize
 * writes application as 0 through source as 4.
 */
package com.velsarix.android.serializers

import com.velsarix.android.models.PNTrackedEventApplication
import com.velsarix.android.models.PNTrackedEventSdk
import com.velsarix.android.models.PNTrackedEventSource
import com.velsarix.android.models.PNTrackedEventSystem
import com.velsarix.android.models.PNTrackedEventVersion
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

internal object MetaDescriptorBuilder: Function1<ClassSerialDescriptorBuilder, Unit> {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        // Reordering these calls shifts the indices and puts the serializer's writes under the
        // wrong names.
        builder.element("application", PNTrackedEventApplication.serializer().descriptor, isOptional = true)
        builder.element("system", PNTrackedEventSystem.serializer().descriptor, isOptional = true)
        builder.element("sdk", PNTrackedEventSdk.serializer().descriptor, isOptional = true)
        builder.element("event", PNTrackedEventVersion.serializer().descriptor, isOptional = true)
        builder.element("source", PNTrackedEventSource.serializer().descriptor, isOptional = true)
    }
}
