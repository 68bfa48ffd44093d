/*
 * Returns the shared TrackSurrogateSerializer instance as the TrackSurrogate serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class WrapperCompanionW {
  public final KSerializer<TrackSurrogate> serializer() {
    return TrackSurrogateSerializer.INSTANCE;
  }
}
