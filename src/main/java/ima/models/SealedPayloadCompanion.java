/*
 * Provides one shared companion whose serializer() builds the polymorphic ImaEventPayload
 * serializer from eight pairs, each a subclass and its serializer.
 */
package ima.models;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

/**
 * Builds the polymorphic serializer for ImaEventPayload, choosing a subclass serializer by the
 * value's runtime class.
 */
public final class SealedPayloadCompanion {
  /**
   * serializer() reads no fields of this object, so one shared instance is enough.
   */
  public static final SealedPayloadCompanion INSTANCE = new SealedPayloadCompanion();

  public final KSerializer<ImaEventPayload> serializer() {
    // Builds a new SealedClassSerializer on every call. The first argument is the serial name of
    // the base class. The two arrays are paired by index, e.g. HeaderPayload with
    // ResultPayload.INSTANCE, which matches the other companions here, so a new subclass needs an
    // entry at the same position in both arrays.
    return new SealedClassSerializer<ImaEventPayload>(
      "com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalPayload", 
      Reflection.getOrCreateKotlinClass(ImaEventPayload.class),
      new KClass[] {
        Reflection.getOrCreateKotlinClass(StatusPayload.class),
        Reflection.getOrCreateKotlinClass(HeaderPayload.class),
        Reflection.getOrCreateKotlinClass(EventPayload.class),
        Reflection.getOrCreateKotlinClass(ConfigPayload.class),
        Reflection.getOrCreateKotlinClass(StatePayload.class),
        Reflection.getOrCreateKotlinClass(ContentPayload.class),
        Reflection.getOrCreateKotlinClass(TrackingPayload.class),
        Reflection.getOrCreateKotlinClass(ErrorRecord.class)
      }, 
      new KSerializer[] {
        ErrorPayload.INSTANCE,
        ResultPayload.INSTANCE,
        PlaybackPayload.INSTANCE,
        EventItem.INSTANCE,
        ConfigItem.INSTANCE,
        WrapperPayload.INSTANCE,
        ContentItem.INSTANCE,
        TrackingItem.INSTANCE
      }, 
      new Annotation[0]
    );
  }
}
