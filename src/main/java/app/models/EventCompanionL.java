/*
 * Returns the shared EventPayloadLSerializer instance as the EventPayloadL serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class EventCompanionL {
  public final KSerializer<EventPayloadL> serializer() {
    return EventPayloadLSerializer.INSTANCE;
  }
}
