/*
 * Converts AppSettings to and from the layout of AppSettingsSurrogate, reusing the surrogate's
 * descriptor so that element indexes 0 to 16 refer to its elements. Encoding first copies every
 * field into a surrogate, turning the two booleans into 1 or 0 and the connection type into its
 * int value. It then writes the elements one by one by index. Decoding reads a whole surrogate and
 * rebuilds AppSettings from the constructor fields only, leaving connection, privacy, device and
 * version fields at their defaults. The hard-coded indexes must stay in step with the surrogate's
 * element order.
 */
package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.models.GDPRInfo
import com.quadator.connatixplayersdk.internal.models.GPPInfo
import com.quadator.connatixplayersdk.internal.models.TCFInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

// This is bridging between surrogate class which knows what is an int
// and AppSettings which don't
internal object AppSettingsSerializer : KSerializer<AppSettings> {
    override val descriptor: SerialDescriptor = AppSettingsSurrogate.serializer().descriptor
    override fun serialize(encoder: Encoder, value: AppSettings) {

        val surrogate = AppSettingsSurrogate(
            domainURL = value.domainURL,
            storeURL = value.storeURL,
            appCategories = value.appCategories.toMutableList(),
            appPrivacyPolicy = if (value.hasPrivacyPolicy) 1 else 0,
            appIsPaid = if (value.isPaid) 1 else 0,
            appPageURL = value.appPageURL,
            reactNativeSdkVersion = value.reactNativeSdkVersion,
            flutterSdkVersion = value.flutterSdkVersion,
            usPrivacyString = value.usPrivacyString,
            cmp = value.cmp,
            tcf = value.tcf,
            gpp = value.gpp,
            deviceID = value.deviceID,
            bundleID = value.bundleID,
            appVersion = value.appVersion,
            sdkVersion = value.sdkVersion,
            connectionType = value.connectionType?.value
        )

        // Optional values are left out of the output when they are null
        encoder.encodeStructure(descriptor) {
            // Each index below must match the position of the same-named element in the surrogate
            // descriptor, or values land under the wrong names.
            encodeStringElement(descriptor, 0, surrogate.domainURL)
            encodeStringElement(descriptor, 1, surrogate.storeURL)
            encodeSerializableElement(descriptor, 2, ListSerializer(String.serializer()), surrogate.appCategories)
            encodeIntElement(descriptor, 3, surrogate.appPrivacyPolicy)
            encodeIntElement(descriptor, 4, surrogate.appIsPaid)
            // A null here omits element 5 entirely instead of writing a null value; the same
            // applies to the other let-guarded elements.
            surrogate.appPageURL?.let { encodeStringElement(descriptor, 5, it) }
            surrogate.reactNativeSdkVersion?.let { encodeStringElement(descriptor, 6, it) }
            surrogate.flutterSdkVersion?.let { encodeStringElement(descriptor, 7, it) }
            surrogate.usPrivacyString?.let { encodeStringElement(descriptor, 8, it) }
            encodeSerializableElement(descriptor, 9, GDPRInfo.serializer(), surrogate.cmp)
            encodeSerializableElement(descriptor, 10, TCFInfo.serializer(), surrogate.tcf)
            encodeSerializableElement(descriptor, 11, GPPInfo.serializer(), surrogate.gpp)
            // deviceID is the one optional string that is always written, falling back to an empty
            // string when it is null.
            encodeStringElement(descriptor, 12, surrogate.deviceID ?: "")
            surrogate.bundleID?.let { encodeStringElement(descriptor, 13, it) }
            surrogate.appVersion?.let { encodeStringElement(descriptor, 14, it) }
            surrogate.sdkVersion?.let { encodeStringElement(descriptor, 15, it) }
            // The connection type is written only when set, using the int taken from
            // ConnectionType.value.
            surrogate.connectionType?.let { encodeIntElement(descriptor, 16, it) }
        }
    }

    override fun deserialize(decoder: Decoder): AppSettings {
        // Decoding goes wholly through the generated surrogate serializer rather than reading
        // elements by index as serialize does.
        val appSettingsHolder = decoder.decodeSerializableValue(AppSettingsSurrogate.serializer())

        return AppSettings(domainURL = appSettingsHolder.domainURL,
            storeURL = appSettingsHolder.storeURL,
            appCategories = appSettingsHolder.appCategories,
            hasPrivacyPolicy = appSettingsHolder.appPrivacyPolicy == 1,
            isPaid = appSettingsHolder.appIsPaid == 1,
            appPageURL = appSettingsHolder.appPageURL,
            reactNativeSdkVersion = appSettingsHolder.reactNativeSdkVersion,
            flutterSdkVersion = appSettingsHolder.flutterSdkVersion
        )
    }

}
