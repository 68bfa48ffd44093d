/*
 * Gives every decoded ad payload one common Java type, with its serializer reachable as Companion.
 */
package ima.models;

import kotlinx.serialization.Serializable;

/**
 * Serializable base for the payload types; its serializer comes from SealedPayloadCompanion.
 */
@Serializable
public interface ImaEventPayload {
   /**
    * Shared companion so callers can reach the sealed serializer through the interface.
    */
   SealedPayloadCompanion Companion = SealedPayloadCompanion.INSTANCE;

   /**
    * Each payload class returns its own id field here.
    */
   String getPayloadType();
}
