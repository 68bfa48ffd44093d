/*
 * Returns the shared PlayspaceCustomizationSurrogateSerializer instance as the GallerySurrogate
 * serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ContentCompanionZ {
  public final KSerializer<GallerySurrogate> serializer() {
    return PlayspaceCustomizationSurrogateSerializer.INSTANCE;
  }
}
