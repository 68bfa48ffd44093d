/*
 * Returns the shared GallerySurrogateSerializer instance as the ContentPayloadAA serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ContentCompanionY {
  public final KSerializer<ContentPayloadAA> serializer() {
    return GallerySurrogateSerializer.INSTANCE;
  }
}
