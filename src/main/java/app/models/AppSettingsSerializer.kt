/*
 * Converts AppSettings to and from the wire form described by AppSettingsSurrogate. Encoding
 * copies the settings into a surrogate, turning the two flags into 0/1 integers and the connection
 * type into its value. It then writes the elements one at a time by index, so null optional fields
 * are left out. Decoding reads a whole surrogate with its generated serializer and maps only the
 * first seven fields back, treating only 1 as true.
 */
package app.models

import com.quadator.connatixplayersdk.external.models.AppSettings
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AppSettingsSerializer : KSerializer<AppSettings> {
    /**
     * The surrogate's descriptor is reused, so the element indices written in serialize must
     * follow the order in which AppSettingsSurrogate declares its properties.
     */
    override val descriptor = AppSettingsSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: AppSettings) {
        // Boolean flags are sent as 0/1 integers
        val surrogate = AppSettingsSurrogate(
            domainURL = value.domainURL,
            storeURL = value.storeURL,
            appCategories = value.appCategories,
            appPrivacyPolicy = if (value.hasPrivacyPolicy) 1 else 0,
            appIsPaid = if (value.isPaid) 1 else 0,
            appPageURL = value.appPageURL,
            useContentOnlyDomain = value.useContentOnlyDomain,
            usPrivacyString = value.usPrivacyString,
            cmp = value.cmp,
            tcf = value.tcf,
            gpp = value.gpp,
            deviceID = value.deviceID,
            bundleID = value.bundleID,
            appVersion = value.appVersion,
            sdkVersion = value.sdkVersion,
            reactNativeSdkVersion = value.reactNativeSdkVersion,
            flutterSdkVersion = value.flutterSdkVersion,
            connectionType = value.connectionType?.value
        )

        // Elements 0 to 5 and 8 to 10 are always written. Elements 6, 7 and 11 to 17 are written
        // only when non-null, so an absent value produces no element at all rather than an
        // explicit null.
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, surrogate.domainURL)
        composite.encodeStringElement(descriptor, 1, surrogate.storeURL)
        composite.encodeSerializableElement(
            descriptor, 2, ListSerializer(String.serializer()), surrogate.appCategories
        )
        composite.encodeIntElement(descriptor, 3, surrogate.appPrivacyPolicy)
        composite.encodeIntElement(descriptor, 4, surrogate.appIsPaid)
        composite.encodeStringElement(descriptor, 5, surrogate.appPageURL)

        surrogate.useContentOnlyDomain?.let { composite.encodeBooleanElement(descriptor, 6, it) }
        surrogate.usPrivacyString?.let { composite.encodeStringElement(descriptor, 7, it) }
        composite.encodeSerializableElement(descriptor, 8, GDPRInfo.serializer(), surrogate.cmp)
        composite.encodeSerializableElement(descriptor, 9, TCFInfo.serializer(), surrogate.tcf)
        composite.encodeSerializableElement(descriptor, 10, GPPInfo.serializer(), surrogate.gpp)
        surrogate.deviceID?.let { composite.encodeStringElement(descriptor, 11, it) }
        surrogate.bundleID?.let { composite.encodeStringElement(descriptor, 12, it) }
        surrogate.appVersion?.let { composite.encodeStringElement(descriptor, 13, it) }
        surrogate.sdkVersion?.let { composite.encodeStringElement(descriptor, 14, it) }
        surrogate.reactNativeSdkVersion?.let { composite.encodeStringElement(descriptor, 15, it) }
        surrogate.flutterSdkVersion?.let { composite.encodeStringElement(descriptor, 16, it) }
        // The connection type was reduced to its integer value when the surrogate was built, so it
        // is written here as an Int.
        surrogate.connectionType?.let { composite.encodeIntElement(descriptor, 17, it) }
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AppSettings {
        val s = decoder.decodeSerializableValue(AppSettingsSurrogate.serializer())
        // Only the domain, store, categories, the two flags, the page URL and the
        // content-only-domain option are copied back. A flag integer other than 1, such as 0 or 2,
        // becomes false.
        return AppSettings(
            domainURL = s.domainURL,
            storeURL = s.storeURL,
            appCategories = s.appCategories,
            hasPrivacyPolicy = s.appPrivacyPolicy == 1,
            isPaid = s.appIsPaid == 1,
            appPageURL = s.appPageURL,
            useContentOnlyDomain = s.useContentOnlyDomain
        )
    }
}
