/*
 * Returns the shared SourceSurrogateSerializer instance as the SourceSurrogate serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanionQ {
  public final KSerializer<SourceSurrogate> serializer() {
    return SourceSurrogateSerializer.INSTANCE;
  }
}
