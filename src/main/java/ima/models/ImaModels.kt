/*
 * Maps the page's ad event names to controller commands and defines the payload classes that event
 * data decodes into. ImaEventType ties each event name to a NativeEvent, TranslatedEvent pairs
 * that command with a decoded payload, and IMAEvents names what goes back to the page. Each
 * payload is a kotlinx data class whose getPayloadType returns its id. The delegating objects at
 * the end expose those classes' generated serializers under other names.
 */
package ima.models

import ima.NativeEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The events of the page's external ad service that WebPlayerInterface listens for (by value);
 * nativeEvent is the controller command each one stands for (REQUEST_AD only creates the controller).
 */
internal enum class ImaEventType(val value: String, val nativeEvent: NativeEvent?) {
    /**
     * Carries no command, so a TranslatedEvent made from it has a null type.
     */
    REQUEST_AD("requestAd", null),
    /**
     * Match on value and nativeEvent rather than the constant name: AD_ERROR, for example, carries
     * "setAdVolume" and SETAD_VOLUME.
     */
    REQUEST_STREAM("requestAds", NativeEvent.REQUESTADS),
    AD_EVENT("initAds", NativeEvent.INITADS),
    AD_IMPRESSION("startAds", NativeEvent.STARTADS),
    AD_START("stopAds", NativeEvent.STOPADS),
    AD_COMPLETED("resizeAd", NativeEvent.RESIZE),
    ADS_MANAGER("pauseAd", NativeEvent.PAUSE),
    STREAM_MANAGER("resumeAd", NativeEvent.RESUME),
    CUE_POINTS_CHANGED_EVENT("expandAd", NativeEvent.EXPAND),
    AD_VPAID_EVENT("collapseAd", NativeEvent.COLLAPSE),
    AD_VIEW_EVENT("skipAd", NativeEvent.SKIP),
    AD_ERROR("setAdVolume", NativeEvent.SETAD_VOLUME);

    /**
     * The same text as value, read under another name.
     */
    val eventName get() = value
}

/**
 * An external ad service event with its decoded payload, as the controller command it stands for.
 */
internal class TranslatedEvent(eventType: ImaEventType, val payload: ImaEventPayload) {
    /**
     * Only the command is kept, not the ImaEventType, so callers can't tell which event name
     * arrived.
     */
    val type = eventType.nativeEvent
}

/**
 * The events an ImaPlayerController publishes back to the page's external ad service.
 */
internal enum class IMAEvents(val value: String) {
    SDK_LOAD("sdkLoad"), LOADED("loaded"), AD_START("adStart"), PLAY("play"), PAUSE("pause"), RESUME("resume"),
    CLICK("click"), LOG("log"), FIRST_QUARTILE("firstQuartile"), MIDPOINT("midpoint"), THIRD_QUARTILE("thirdQuartile"),
    SKIP_AVAILABLE("skipAvailable"), SKIP("skip"), BEFORE_FINISH("beforeFinish"), FINISH("finish"), HIDE("hide"),
    ERROR("error"), CHANGE_VOLUME("changeVolume"),
}

/**
 * No property has a default, so kotlinx decoding needs every key present and fails on input that
 * lacks one, such as a ConfigPayload without id.
 */
@Serializable
internal data class ConfigPayload(val id: String) : ImaEventPayload {
    override fun getPayloadType() = id
}

@Serializable
internal data class StatusPayload(val id: String, val errorCode: Int) : ImaEventPayload {
    override fun getPayloadType() = id
}

@Serializable
internal data class HeaderPayload(val id: String, val duration: Double) : ImaEventPayload {
    override fun getPayloadType() = id
}

/**
 * The widest payload: all six keys are required, and width and height must decode as Int values.
 */
@Serializable
internal data class EventPayload(
    val id: String,
    val creativeId: String,
    val skipOffset: Double,
    val duration: Double,
    val width: Int,
    val height: Int,
) : ImaEventPayload {
    override fun getPayloadType() = id
}

@Serializable
internal data class StatePayload(val id: String, val adTag: String) : ImaEventPayload {
    override fun getPayloadType() = id
}

@Serializable
internal data class ContentPayload(val id: String, val adTagUrl: String) : ImaEventPayload {
    override fun getPayloadType() = id
}

@Serializable
internal data class TrackingPayload(val id: String, val width: Int, val height: Int) : ImaEventPayload {
    override fun getPayloadType() = id
}

@Serializable
internal data class ErrorRecord(val id: String, val volume: Float) : ImaEventPayload {
    override fun getPayloadType() = id
}

// The subclass serializers SealedPayloadCompanion puts together, in its order.
internal object ErrorPayload : KSerializer<StatusPayload> by StatusPayload.serializer()
/**
 * Each object hands every KSerializer member to the data class's generated serializer, so it reads
 * and writes exactly the same form.
 */
internal object ResultPayload : KSerializer<HeaderPayload> by HeaderPayload.serializer()
internal object PlaybackPayload : KSerializer<EventPayload> by EventPayload.serializer()
internal object EventItem : KSerializer<ConfigPayload> by ConfigPayload.serializer()
internal object ConfigItem : KSerializer<StatePayload> by StatePayload.serializer()
internal object WrapperPayload : KSerializer<ContentPayload> by ContentPayload.serializer()
internal object ContentItem : KSerializer<TrackingPayload> by TrackingPayload.serializer()
internal object TrackingItem : KSerializer<ErrorRecord> by ErrorRecord.serializer()
