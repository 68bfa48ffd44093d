/*
 * Returns the shared PlayspacePlayerConfigSurrogateSerializer instance as the ItemPayloadC
 * serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ItemCompanionB {
  public final KSerializer<ItemPayloadC> serializer() {
    return PlayspacePlayerConfigSurrogateSerializer.INSTANCE;
  }
}
