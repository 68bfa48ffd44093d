/*
 * Returns the shared PlaybackPayload instance as the EventPayload serializer.
 */
package ima.models;

import kotlinx.serialization.KSerializer;

public final class EventCompanion {
  public final KSerializer<EventPayload> serializer() {
    return PlaybackPayload.INSTANCE;
  }
}
