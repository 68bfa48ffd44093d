/*
 * Returns the shared HeaderPayloadI instance as the EventPayloadK serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class EventCompanionJ {
  public final KSerializer<EventPayloadK> serializer() {
    return HeaderPayloadI.INSTANCE;
  }
}
