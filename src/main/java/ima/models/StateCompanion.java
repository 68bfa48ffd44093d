package ima.models;

import kotlinx.serialization.KSerializer;

/**
 * Returns the shared ConfigItem instance as the StatePayload serializer.
 */
public final class StateCompanion {
  public final KSerializer<StatePayload> serializer() {
    return ConfigItem.INSTANCE;
  }
}
