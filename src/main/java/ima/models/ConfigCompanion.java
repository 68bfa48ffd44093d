/*
 * Returns the shared EventItem instance as the ConfigPayload serializer.
 */
package ima.models;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanion {
  public final KSerializer<ConfigPayload> serializer() {
    return EventItem.INSTANCE;
  }
}
